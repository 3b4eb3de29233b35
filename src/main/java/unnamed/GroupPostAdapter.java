/*
 * Shows each ThreadItem as a GroupPostView, reusing recycled rows. setPosts swaps in a new list
 * and redraws. Item ids are plain positions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.GroupPostView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组帖子列表适配器
 * 
 */
public final class GroupPostAdapter extends BaseAdapter {
	/**
	 * 帖子集合，元素类型为ThreadItem
	 */
	private List posts = new ArrayList();
	private Context context;

	public GroupPostAdapter(final Context context, final List posts) {
		this.context = context;
		// The ArrayList initializer is overwritten here, so a null argument leaves posts null and
		// getCount will throw.
		this.posts = posts;
	}

	/**
	 * Replaces the list reference without copying it, then redraws.
	 */
	public final void setPosts(final List posts) {
		this.posts = posts;
		notifyDataSetChanged();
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
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		GroupPostView view;
		if (convertView != null) {
			// A recycled row is cast to GroupPostView unchecked; a different view class throws
			// ClassCastException.
			view = (GroupPostView)convertView;
		} else {
			view = new GroupPostView(context);
		}
		view.setPost((ThreadItem)posts.get(position));
		return view;
	}
}
