/*
 * Friend row whose onBindUser override sends an "ignore" request for the given user, with a
 * DeleteFriendCallback to report the result. It also shows an in-progress toast at once.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.lanvelin.app.widget.UserItemView;

final class FriendItemView extends UserItemView {
	private FriendListAdapter adapter;

	FriendItemView(final FriendListAdapter adapt, final Context context) {
		super(context);
		adapter = adapt;
	}

	@Override
	public final void onBindUser(final UserProfile user) {
		final SessionManager mgr = SessionManager.getInstance(adapter.context);
		// 发送删除好友操作
		mgr.setUserFriend(user.uid, "ignore",
				new DeleteFriendCallback(adapter, user));
		Toast.makeText(adapter.context, "正在删除好友", Toast.LENGTH_SHORT).show();
	}
}
