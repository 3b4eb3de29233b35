package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.lanvelin.app.MessageActivity;

/**
 * Stores the current tab's scroll position on every scroll callback.
 */
public final class ScrollPositionSaver implements AbsListView.OnScrollListener {

    private MessageActivity activity;

    public ScrollPositionSaver(MessageActivity activity) {
        this.activity = activity;
    }

    private void saveScrollPosition(AbsListView listView) {

        // -1 means no tab is selected, so there is no slot to write to.
        if (MessageActivity.getCurrentTab(this.activity) != -1) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            // With no visible child, the offset is taken as 0.
            int top = firstChild != null ? firstChild.getTop() : 0;

            PageInfo position = MessageActivity.getScrollPositions(this.activity)[MessageActivity.getCurrentTab(this.activity)];
            // PageInfo fields are reused here: page holds the first visible position and pageSize
            // holds the first child's top offset.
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
