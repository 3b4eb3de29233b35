/*
 * A click listener that hands its PostDetailPageActivity to hidePageIndexFor, whatever view was
 * clicked; it holds no other state.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;

public final class PageToggleClickListener implements View.OnClickListener {
	private PostDetailPageActivity activity;

	public PageToggleClickListener(PostDetailPageActivity paramPostDetailPageActivity) {
		this.activity = paramPostDetailPageActivity;
	}

	@Override
	public final void onClick(View paramView) {
		PostDetailPageActivity.hidePageIndexFor(this.activity);
	}
}
