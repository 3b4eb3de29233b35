/*
 * Non-header row of the post detail list. It forwards attach and change events to the adapter as
 * post click and long click; refresh and subject events are not forwarded.
 */
package unnamed;

import android.content.Context;

import com.lanvelin.app.widget.PostDetailView;

final class PostDetailItemView extends PostDetailView {
	private PostDetailAdapter owner;

	PostDetailItemView(final PostDetailAdapter owner, final Context context) {
		super(context);
		this.owner = owner;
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
