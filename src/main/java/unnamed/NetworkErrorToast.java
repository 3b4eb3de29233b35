/*
 * Toasts a network failure for adding a friend; FriendAddCallback posts it to the activity handler
 * on timeout.
 */
package unnamed;

import android.widget.Toast;

final class NetworkErrorToast implements Runnable {
	private FriendAddCallback callback;

	NetworkErrorToast(FriendAddCallback paramFriendAddCallback) {
		this.callback = paramFriendAddCallback;
	}

	@Override
	public final void run() {
		Toast.makeText(this.callback.activity, "添加好友失败，请检查网络状况。", Toast.LENGTH_SHORT).show();
	}
}
