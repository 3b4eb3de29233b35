/*
 * Shows a toast asking the user to check the network, posted when the delete-friend request times
 * out.
 */
package unnamed;

import android.widget.Toast;

final class ShowDeleteFailedRunnable implements Runnable {
	private DeleteFriendCallback callback;

	ShowDeleteFailedRunnable(final DeleteFriendCallback callback1) {
		callback = callback1;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.adapter.context, "删除好友失败，请检查网络状况。",
				Toast.LENGTH_SHORT).show();
	}
}
