/*
 * Toasts a friend-approval failure in the callback's activity when run; FriendAddCallback.onError
 * posts it to that activity's handler.
 */
package unnamed;

import android.widget.Toast;

final class ApproveErrorRunnable implements Runnable {
	private FriendAddCallback callback;
	private Throwable error;

	ApproveErrorRunnable(FriendAddCallback paramFriendAddCallback, Throwable paramThrowable) {
		this.callback = paramFriendAddCallback;
		this.error = paramThrowable;
	}

	@Override
	public final void run() {
		// Only a DetailedException adds its message to the toast text; any other throwable gets
		// the bare text.
		if ((this.error instanceof DetailedException))
			Toast.makeText(this.callback.activity, "审批添加好友失败:" + this.error.getMessage(), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this.callback.activity, "审批添加好友失败", Toast.LENGTH_SHORT).show();
	}
}
