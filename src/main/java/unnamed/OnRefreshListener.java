package unnamed;

/**
 * Pull callbacks of the pull-to-refresh list, one for pulls from the top, one from the bottom.
 */
public interface OnRefreshListener
{
    /** Released after pulling down from the top */
    void onPullFromStart();

    /** Released after pulling up from the bottom */
    void onPullFromEnd();
}
