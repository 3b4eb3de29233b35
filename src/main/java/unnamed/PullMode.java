package unnamed;

/**
 * 下拉刷新列表的拉动方向模式。
 */
public enum PullMode
{
    /** 不可拉动 */
    DISABLED,
    /** 只可从顶部下拉 */
    PULL_FROM_START,
    /** 只可从底部上拉 */
    PULL_FROM_END,
    /** 两端都可拉动 */
    BOTH
}
