/*
 * Shows each ThreadItem as a HotPostView, reading the item through getItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.HotPostView;

import java.util.List;

/**
 * 热门帖子列表适配器
 * 
 */
public final class HotPostAdapter extends BaseAdapter {
	/**
	 * 帖子集合，元素类型为ThreadItem
	 */
	private List posts;
	private Context context;

	public HotPostAdapter(final Context context, final List posts) {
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
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		HotPostView view;
		// The instanceof check makes a recycled view of another class get replaced by a new
		// HotPostView instead of causing a failed cast.
		if (convertView != null && convertView instanceof HotPostView) {
			view = (HotPostView)convertView;
		} else {
			view = new HotPostView(this.context);
		}
		view.setHotPost((ThreadItem)this.getItem(position));
		return view;
	}
}
