/*
 * Records the post list's scroll position for the current tab into the activity's per-tab scroll
 * states on every scroll and scroll-state callback.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.lanvelin.app.PostDetailListActivity;

public final class PostDetailScrollListener implements AbsListView.OnScrollListener {
	private PostDetailListActivity activity;

	public PostDetailScrollListener(PostDetailListActivity paramPostDetailListActivity) {
		this.activity = paramPostDetailListActivity;
	}

	private void saveScrollPosition(AbsListView paramAbsListView) {
		// currentTab -1 would be an invalid array index, so nothing is saved then.
		if (activity.currentTab != -1) {
			int firstVisibleItem = paramAbsListView.getFirstVisiblePosition();
			int top = 0;
			// getChildAt(0) is null when the list has no children, so top stays 0.
			View childAt = paramAbsListView.getChildAt(0);
			if (childAt != null)
				top = childAt.getTop();
			// The first visible position goes into page and the first child's pixel offset into
			// pageSize; item 12 scrolled 40 px up stores 12 and -40.
			PostDetailListActivity.getScrollStates(this.activity)[this.activity.currentTab].page = firstVisibleItem;
			PostDetailListActivity.getScrollStates(this.activity)[this.activity.currentTab].pageSize = top;
		}
	}

	@Override
	public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
		saveScrollPosition(paramAbsListView);
	}

	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		saveScrollPosition(paramAbsListView);
	}
}
