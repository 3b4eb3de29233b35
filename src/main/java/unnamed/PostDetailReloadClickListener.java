/*
 * Reloads the current tab's current page on click, but only when no request is running.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailListActivity;

public final class PostDetailReloadClickListener implements View.OnClickListener {
	private PostDetailListActivity activity;

	public PostDetailReloadClickListener(PostDetailListActivity paramPostDetailListActivity) {
		this.activity = paramPostDetailListActivity;
	}

	@Override
	public final void onClick(View paramView) {
		HttpTask httpTask = this.activity.getCurrentRequest();
		// A request counts as running unless it is null, cancelled or completed, so clicks during
		// a load are ignored.
		if ((httpTask == null) || (httpTask.cancelled) || (httpTask.completed))
			PostDetailListActivity.loadPageFor(this.activity, this.activity.currentPages[this.activity.currentTab], this.activity.currentTab);
	}
}
