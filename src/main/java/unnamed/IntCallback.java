package unnamed;

/**
 * 整数选择回调：标题下拉、菜单项、标签页被选中时回传所选位置。
 */
public interface IntCallback
{
    /**
     * @param index 被选中的位置
     */
    void onSelected(int index);
}
