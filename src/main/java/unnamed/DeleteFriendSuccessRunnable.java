/*
 * On a successful delete, removes the friend from the adapter's list and stores the updated list
 * as JSON under "followers" in preferences. It then redraws the list. Removal happens before
 * serializing, so the stored list omits the deleted friend.
 */
package unnamed;

import android.widget.Toast;

import java.util.List;

final class DeleteFriendSuccessRunnable implements Runnable {
	private DeleteFriendCallback callback;

	DeleteFriendSuccessRunnable(final DeleteFriendCallback callback1) {
		callback = callback1;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.adapter.context, "删除好友请求成功",
				Toast.LENGTH_SHORT).show();
		callback.adapter.friends.remove(callback.friend);
		final SessionManager mgr = SessionManager
				.getInstance(callback.adapter.context);
		final List friends = callback.adapter.friends;
		// 移出了好友列表之后，把更新好的列表保存至缓存中
		final PrefsStore store = new PrefsStore(mgr.context);
		final String serialized = UserProfile.listToJson(friends);
		store.prefs.edit().putString("followers", serialized).commit();
		callback.adapter.notifyDataSetChanged();
	}
}
