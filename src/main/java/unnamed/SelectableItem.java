package unnamed;

/**
 * 可选择数据项
 */
public final class SelectableItem {
	/**
	 * 数据
	 */
	public Object data;
	/**
	 * 排序位置
	 */
	public int position;
	/**
	 * 是否选中
	 */
	public boolean selected;

}
