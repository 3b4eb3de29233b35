/*
 * Shows each ThreadItem as a UserPostView, reusing the recycled row when given one. Item ids equal
 * positions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.UserPostView;

import java.util.List;

/**
 * 用户发贴列表适配器
 * 
 */
public final class UserPostAdapter extends BaseAdapter {
	/**
	 * 帖子集合，元素类型为ThreadItem
	 */
	private List posts;
	private Context context;

	public UserPostAdapter(final Context context, final List posts) {
		this.context = context;
		this.posts = posts;
	}

	@Override
	public final int getCount() {
		return posts.size();
	}

	@Override
	public final Object getItem(final int position) {
		return posts.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view,
			final ViewGroup parent) {
		final UserPostView postView;
		if (view != null) {
			// A recycled view is cast without a check and must be a UserPostView from this
			// adapter.
			postView = (UserPostView)view;
		} else {
			postView = new UserPostView(context);
		}
		final ThreadItem post = (ThreadItem)posts.get(position);
		postView.setPost(post);
		return postView;
	}
}
