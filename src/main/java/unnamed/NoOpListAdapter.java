/*
 * A PostDetailAdapter whose click, long-click, refresh and tag callbacks all do nothing, so only
 * the base adapter's own behaviour remains.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class NoOpListAdapter extends PostDetailAdapter {
	public NoOpListAdapter(Context paramContext, List paramList) {
		super(paramContext, paramList);
	}

	@Override
	public final void onPostClick(ThreadItem param) {
	}

	@Override
	public final void onPostLongClick(ThreadItem param) {
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onTagSelected(String paramString) {
	}
}
