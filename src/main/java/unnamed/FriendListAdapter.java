/*
 * Backs a friend list in which each row is a UserItemView bound to the UserProfile at its
 * position. The list, context and Handler are package-visible because the delete-friend callbacks
 * and runnables read them. The no-argument Handler is bound to the looper of the thread that
 * builds the adapter, which is where those runnables run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.UserItemView;

import java.util.List;

/**
 * 好友列表适配器
 * 
 */
public final class FriendListAdapter extends BaseAdapter {
	List friends;
	Context context;
	Handler handler = new Handler();

	public FriendListAdapter(final Context context, final List followers) {
		friends = followers;
		this.context = context;
	}

	/**
	 * Only the reference is stored, so later changes to the passed list appear on the next redraw.
	 */
	public final void setFriends(final List friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return friends.size();
	}

	@Override
	public final Object getItem(final int position) {
		return friends.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		UserItemView view;

		if (convertView != null) {
			// Recycled rows must be UserItemView instances; rows built here are FriendItemView, so
			// reused rows keep the delete behaviour.
			view = (UserItemView)convertView;
		} else {
			// New rows are FriendItemView, whose unfriend button starts the delete flow.
			view = new FriendItemView(this, context);
		}
		view.setUser((UserProfile)friends.get(position));
		return view;
	}
}
