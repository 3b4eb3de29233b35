/*
 * A reduced scroll listener for a PullDownView. It always updates the at-bottom flag and calls
 * loadMore when scrolling comes to rest at the bottom while more can be loaded. It has no
 * auto-load check and passes nothing on to another listener.
 */
package unnamed;

import android.widget.AbsListView;

import com.lanvelin.app.widget.PullDownView;

public final class PullDownSimpleScrollListener implements AbsListView.OnScrollListener {
    private PullDownView pullDownView;

    public PullDownSimpleScrollListener(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Same bottom test as PullDownScrollListener, so the last two items count: 12 + 7 >= 20 -
        // 1 is true.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            PullDownView.setAtBottom(this.pullDownView, true);
        } else {
            PullDownView.setAtBottom(this.pullDownView, false);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PullDownView.canLoadMore(this.pullDownView) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && PullDownView.isAtBottom(this.pullDownView)) {
            this.pullDownView.loadMore();
        }
    }
}
