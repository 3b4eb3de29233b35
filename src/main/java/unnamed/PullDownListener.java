package unnamed;

/**
 * Callbacks of a pull-down list: a refresh pulled from its top, and load more at its foot.
 */
public interface PullDownListener {
    void onRefresh();
    /**
     * Called when the list is pulled at its foot, to append more.
     */
    void onLoadMore();
}
