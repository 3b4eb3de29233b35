/*
 * Header row of the post detail list. It forwards each view event to the owning PostDetailAdapter:
 * refresh after the superclass has handled it, a subject change as tag selection, attach as post
 * click and change as post long click.
 */
package unnamed;

import android.content.Context;

import com.lanvelin.app.widget.PostDetailView;

final class HeaderPostDetailView extends PostDetailView {
	private PostDetailAdapter owner;

	HeaderPostDetailView(final PostDetailAdapter owner, final Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final void onPostRefresh() {
		super.onPostRefresh();
		owner.onRefresh();
	}

	@Override
	public final void onSubjectChanged(final String subject) {
		owner.onTagSelected(subject);
	}

	@Override
	public final void onPostAttached(final ThreadItem item) {
		owner.onPostClick(item);
	}

	@Override
	public final void onPostChanged(final ThreadItem item) {
		owner.onPostLongClick(item);
	}
}
