/*
 * For the visible forum tab, records the adapter position of the first visible row and that row's
 * pixel top, on every scroll and scroll-state change. Both values are written into the tab's
 * PageInfo slot from getScrollPositions, reusing its page and pageSize fields.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.lanvelin.app.GroupDetailActivity2;

/**
 * Keeps the scroll position of the visible tab (first visible row in page, its top in pageSize).
 */
public final class GroupDetailScrollListener implements AbsListView.OnScrollListener {
    private GroupDetailActivity2 activity;

    public GroupDetailScrollListener(GroupDetailActivity2 activity) {
        this.activity = activity;
    }

    private void saveScrollPosition(AbsListView listView) {
        // Tab -1 would fall outside the positions array, so nothing is stored then.
        if (GroupDetailActivity2.getCurrentTab(this.activity) != -1) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            // An empty list has no child at index 0, so the offset falls back to 0. A first row
            // scrolled 40 px above the top gives -40.
            int top = firstChild != null ? firstChild.getTop() : 0;
            PageInfo position = GroupDetailActivity2.getScrollPositions(this.activity)[GroupDetailActivity2.getCurrentTab(this.activity)];
            position.page = firstVisiblePosition;
            position.pageSize = top;
        }
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        saveScrollPosition(listView);
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState) {
        saveScrollPosition(listView);
    }
}
