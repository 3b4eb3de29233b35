package unnamed;

/**
 * Pull direction mode of the pull-to-refresh list.
 */
public enum PullMode
{
    /** No pulling */
    DISABLED,
    /** Pull down from the top only */
    PULL_FROM_START,
    /** Pull up from the bottom only */
    PULL_FROM_END,
    /** Pull at both ends */
    BOTH
}
