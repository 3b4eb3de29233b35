/*
 * Opens a news item's post detail through LoginAwareContextStarter with request code 4.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;
import com.lanvelin.app.widget.GroupNewsView;

public final class NewsPostClickListener implements View.OnClickListener {
	private GroupNewsView newsView;
	private ThreadItem post;

	public NewsPostClickListener(GroupNewsView view, ThreadItem post) {
		this.newsView = view;
		this.post = post;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(newsView.context,
				PostDetailPageActivity.class);
		// The gname extra carries the news entry's membernum; replienum and pid come from the
		// post's getReplies() and getTid().
		intent.putExtra("gname", newsView.news.membernum);
		intent.putExtra("replienum", post.getReplies());
		intent.putExtra("pid", post.getTid());
		new LoginAwareContextStarter(newsView.context).startActivityOrLogin(
				intent, 4);
	}
}
