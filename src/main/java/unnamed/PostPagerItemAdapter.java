/*
 * Adapter for a single pager page. It sends refresh to the pager as a request for more posts and
 * passes tag selection on to the pager. Post clicks and long clicks are ignored.
 */
package unnamed;

import android.content.Context;

import java.util.List;

final class PostPagerItemAdapter extends PostDetailAdapter {
	private PostPagerAdapter pager;

	PostPagerItemAdapter(final PostPagerAdapter pager, final Context context,
			final List posts) {
		super(context, posts);
		this.pager = pager;
	}

	@Override
	public final void onRefresh() {
		pager.onRequestMore();
	}

	@Override
	public final void onTagSelected(final String subject) {
		pager.onTagSelected(subject);
	}

	@Override
	public final void onPostClick(final ThreadItem post) {
	}

	@Override
	public final void onPostLongClick(final ThreadItem post) {
	}
}
