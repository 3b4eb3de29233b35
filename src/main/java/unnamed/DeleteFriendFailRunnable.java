/*
 * Shows a short failure toast when the delete-friend request returned false.
 */
package unnamed;

import android.widget.Toast;

final class DeleteFriendFailRunnable implements Runnable {
	private DeleteFriendCallback callback;

	DeleteFriendFailRunnable(final DeleteFriendCallback callback1) {
		callback = callback1;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.adapter.context, "删除好友请求失败",
				Toast.LENGTH_SHORT).show();
	}
}
