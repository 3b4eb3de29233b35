/*
 * Shows each ForumThreads in the list as a GroupNewsView, reusing the recycled row when the
 * ListView passes one in. Item ids equal positions, so they change when the list is reordered.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.GroupNewsView;

import java.util.List;

/**
 * 小组最新贴列表适配器
 * 
 */
public final class GroupNewsAdapter extends BaseAdapter {
	/**
	 * 帖子列表，元素类型为ForumThreads
	 */
	private List items;
	private Context context;

	public GroupNewsAdapter(final Context context, final List groupNewsList) {
		this.context = context;
		items = groupNewsList;
		LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		final GroupNewsView view;
		// 复用
		if (convertView != null) {
			// Any recycled view is assumed to be a GroupNewsView; a view of another class would
			// make this cast throw ClassCastException.
			view = (GroupNewsView)convertView;
		} else {
			view = new GroupNewsView(this.context);
		}
		view.setGroupNews((ForumThreads)items.get(position));
		return view;
	}
}
