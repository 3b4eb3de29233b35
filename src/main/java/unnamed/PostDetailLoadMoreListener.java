/*
 * Handles load-more on the post detail list by loading the current tab's next page, with
 * loadedFlags refusing a second request meanwhile; refresh does nothing.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.PostDetailListActivity;

public final class PostDetailLoadMoreListener implements PullDownListener {
	private PostDetailListActivity activity;

	public PostDetailLoadMoreListener(PostDetailListActivity paramPostDetailListActivity) {
		this.activity = paramPostDetailListActivity;
	}

	@Override
	public final void onLoadMore() {
		if (this.activity.loadedFlags[this.activity.currentTab])
			Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
		else {
			// Current page 2 requests page 3; the flag set next is cleared by
			// PostDetailLoadDoneRunnable while that tab is current.
			PostDetailListActivity.loadPageFor(this.activity, 1 + this.activity.currentPages[this.activity.currentTab], this.activity.currentTab);
			this.activity.loadedFlags[this.activity.currentTab] = true;
		}
	}

	@Override
	public final void onRefresh() {
	}
}
