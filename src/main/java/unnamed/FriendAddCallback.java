/*
 * Receives the result of a friend-approval task and turns each outcome into a Runnable posted to
 * the MessageActivity handler, so toasts and list updates run on that handler's thread; cancel
 * does nothing.
 */
package unnamed;

import com.lanvelin.app.MessageActivity;

public final class FriendAddCallback implements TaskListener {
	final MessageActivity activity;
	final String friendId;

	public FriendAddCallback(MessageActivity activity, String friendId) {
		this.activity = activity;
		this.friendId = friendId;
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		this.activity.handler.post(new ApproveErrorRunnable(this, paramThrowable));
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onTimeout() {
		// Timeout posts the network-failure toast, not error.
		this.activity.handler.post(new NetworkErrorToast(this));
	}

	@Override
	public final void onSuccess(Object paramObject) {
		// The result must be a Boolean: another type throws ClassCastException, and null throws on
		// unboxing.
		if (((Boolean) paramObject).booleanValue()) {
			this.activity.handler.post(new ApproveSuccessRunnable(this));
			return;
		}
		this.activity.handler.post(new ApproveFailRunnable(this));
	}
}
