/*
 * Opens PubPostMultiPicActivity with edit set to 1 and the post id, only when the current tab's
 * post list is not empty.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PostDetailListActivity;
import com.lanvelin.app.PubPostMultiPicActivity;

public final class PostEditClickListener implements View.OnClickListener {
	private PostDetailListActivity activity;

	public PostEditClickListener(PostDetailListActivity paramPostDetailListActivity) {
		this.activity = paramPostDetailListActivity;
	}

	@Override
	public final void onClick(View paramView) {
		if (!this.activity.postLists[this.activity.currentTab].isEmpty()) {
			Intent localIntent = new Intent(this.activity, PubPostMultiPicActivity.class);
			localIntent.putExtra("edit", 1);
			localIntent.putExtra("pid", this.activity.postId);
			// Launches through LoginAwareActivityStarter rather than startActivityForResult
			// directly, passing 200 and 6 as given.
			new LoginAwareActivityStarter(this.activity).startActivityForResultOrLogin(localIntent, 200, 6);
		}
	}
}
