/*
 * Finishes a post-detail load-more when the field page equals the activity's current tab, then
 * sets whether more pages exist for it.
 */
package unnamed;

import com.lanvelin.app.PostDetailListActivity;

public final class PostDetailLoadDoneRunnable implements Runnable {
	private PostDetailListActivity activity;
	private int page;

	public PostDetailLoadDoneRunnable(PostDetailListActivity paramPostDetailListActivity, int paramInt) {
		this.activity = paramPostDetailListActivity;
		this.page = paramInt;
	}

	@Override
	public final void run() {
		// For any other tab nothing happens, so the pull-down view stays as it is.
		if (this.activity.currentTab == this.page) {
			if (this.activity.loadedFlags[this.page] != false) {
				this.activity.pullDownView.finishLoadMore();
				this.activity.loadedFlags[this.page] = false;
			}
			// currentPages 2 of totalPages 5 keeps more on; 5 of 5 turns it off.
			if (this.activity.currentPages[this.page] < this.activity.totalPages[this.page])
				this.activity.pullDownView.setMore(true);
			else
				this.activity.pullDownView.setMore(false);
		}
	}
}
