/*
 * Opens a post's detail page on click. The post's getTid() value goes into the pid extra, and the
 * activity is started through LoginAwareContextStarter with request code 4.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;
import com.lanvelin.app.widget.GroupPostView;

public final class GroupPostClickListener implements View.OnClickListener {
	private GroupPostView postView;

	public GroupPostClickListener(GroupPostView view) {
		postView = view;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(postView.context,
				PostDetailPageActivity.class);
		intent.putExtra("pid", postView.post.getTid());
		new LoginAwareContextStarter(postView.context).startActivityOrLogin(
				intent, 4);
	}
}
