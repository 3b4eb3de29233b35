/*
 * Passes a selected integer straight to PostDetailListActivity.selectTabFor, so the chosen index
 * is handled by that activity.
 */
package unnamed;

import com.lanvelin.app.PostDetailListActivity;

public final class PostDetailPageSelectListener implements IntCallback {
	private PostDetailListActivity activity;

	public PostDetailPageSelectListener(PostDetailListActivity paramPostDetailListActivity) {
		this.activity = paramPostDetailListActivity;
	}

	@Override
	public final void onSelected(int paramInt) {
		PostDetailListActivity.selectTabFor(this.activity, paramInt);
	}
}
