/*
 * Binds each user entry to an LBSUserItemView, reusing the recycled row when given one. Item ids
 * are positions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.LBSUserItemView;

import java.util.List;

/**
 * lbs用户列表适配器
 * 
 */
public final class LbsUserAdapter extends BaseAdapter {
	/**
	 * 用户列表，元素类型为NoticeInfo
	 */
	private List users;
	private Context context;

	public LbsUserAdapter(final Context context, final List users) {
		this.users = users;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return users.size();
	}

	@Override
	public final Object getItem(final int position) {
		return users.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		LBSUserItemView view;
		if (convertView != null) {
			// A recycled view is cast without a check and must be an LBSUserItemView.
			view = (LBSUserItemView)convertView;
		} else {
			view = new LBSUserItemView(this.context);
		}
		view.setUser((NoticeInfo)users.get(position));
		return view;
	}
}
