package unnamed;

import android.widget.AbsListView;

/**
 * Scroll listener that does nothing (the comment list has no paging).
 */
public final class NoOpScrollListener implements AbsListView.OnScrollListener {
    /**
     * Both callbacks do nothing, so scrolling the comment list never triggers a load.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
