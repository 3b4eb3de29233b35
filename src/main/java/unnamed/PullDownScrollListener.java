/*
 * Scroll listener for a PullDownView's list. It tracks whether the list has reached its bottom and
 * calls loadMore when scrolling stops there. Every callback is then passed on to the scroll
 * listener the view holds, if one is set.
 */
package unnamed;

import android.widget.AbsListView;

import com.lanvelin.app.widget.PullDownView;

public final class PullDownScrollListener implements AbsListView.OnScrollListener {
    private PullDownView pullDownView;

    public PullDownScrollListener(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The at-bottom flag is updated only while auto-load is on; otherwise it keeps its last
        // value.
        if (PullDownView.isAutoLoadEnabled(this.pullDownView)) {
            // The list counts as at the bottom when its last or second-to-last item is visible:
            // first 10, 9 visible and 20 in total gives 19 >= 19.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                PullDownView.setAtBottom(this.pullDownView, true);
            } else {
                PullDownView.setAtBottom(this.pullDownView, false);
            }
        }
        // The outer listener is called after the internal handling, so it sees the updated
        // at-bottom flag.
        if (PullDownView.getOnScrollListener(this.pullDownView) != null) {
            PullDownView.getOnScrollListener(this.pullDownView).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only when four things hold: more can be loaded, the scroll is idle, the
        // list is at the bottom, and auto-load is on.
        if (PullDownView.canLoadMore(this.pullDownView) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && PullDownView.isAtBottom(this.pullDownView) && PullDownView.isAutoLoadEnabled(this.pullDownView)) {
            this.pullDownView.loadMore();
        }
        if (PullDownView.getOnScrollListener(this.pullDownView) != null) {
            PullDownView.getOnScrollListener(this.pullDownView).onScrollStateChanged(view, scrollState);
        }
    }
}
