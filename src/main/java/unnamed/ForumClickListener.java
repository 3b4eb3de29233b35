/*
 * Click listener that passes its forum, together with the owning ForumView, to the static
 * ForumView.onGroupClick.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.ForumView;

public final class ForumClickListener implements View.OnClickListener {
	private ForumView forumView;
	private Forum item;

	public ForumClickListener(ForumView forumView, Forum item) {
		this.forumView = forumView;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		ForumView.onGroupClick(forumView, item);
	}
}
