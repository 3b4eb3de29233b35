package unnamed;

/**
 * 下拉刷新列表的拉动回调：从顶部拉动与从底部拉动分别回调。
 */
public interface OnRefreshListener
{
    /** 从顶部下拉后松开 */
    void onPullFromStart();

    /** 从底部上拉后松开 */
    void onPullFromEnd();
}
