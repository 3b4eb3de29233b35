/*
 * Toasts that the friend-approval request failed; FriendAddCallback posts it when the task
 * succeeds with a false result.
 */
package unnamed;

import android.widget.Toast;

final class ApproveFailRunnable implements Runnable {
	private FriendAddCallback callback;

	ApproveFailRunnable(FriendAddCallback paramFriendAddCallback) {
		this.callback = paramFriendAddCallback;
	}

	@Override
	public final void run() {
		Toast.makeText(this.callback.activity, "审批添加好友请求失败", Toast.LENGTH_SHORT).show();
	}
}
