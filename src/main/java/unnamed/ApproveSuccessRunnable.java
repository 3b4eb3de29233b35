/*
 * Runs on the activity handler after the approval task returns true: it toasts success, removes
 * that friend's request, then signals a friend-list change.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.MessageActivity;

final class ApproveSuccessRunnable implements Runnable {
	private FriendAddCallback callback;

	ApproveSuccessRunnable(FriendAddCallback paramFriendAddCallback) {
		this.callback = paramFriendAddCallback;
	}

	@Override
	public final void run() {
		Toast.makeText(this.callback.activity, "审批添加好友请求成功", Toast.LENGTH_SHORT).show();
		MessageActivity.removeFriendRequest(this.callback.activity, this.callback.friendId);
		MessageActivity.sendFriendListChanged(this.callback.activity);
	}
}
