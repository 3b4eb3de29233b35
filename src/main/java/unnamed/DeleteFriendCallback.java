/*
 * Receives the outcome of a delete-friend request and turns it into a Runnable posted on the
 * adapter's Handler. Toasts and list changes therefore run on that Handler's thread. onSuccess
 * unboxes the result as a Boolean to choose between the success and failure runnables; cancel does
 * nothing.
 */
package unnamed;

/**
 * 好友请求回调
 * 
 */
final class DeleteFriendCallback implements TaskListener {
	final FriendListAdapter adapter;
	final UserProfile friend;

	DeleteFriendCallback(final FriendListAdapter adapt, final UserProfile user) {
		adapter = adapt;
		friend = user;
	}

	@Override
	public final void onTimeout() {
		adapter.handler.post(new ShowDeleteFailedRunnable(this));
	}

	@Override
	public final void onSuccess(final Object result) {
		final boolean ok = (Boolean)result;
		if (ok) {
			adapter.handler.post(new DeleteFriendSuccessRunnable(this));
		} else {
			adapter.handler.post(new DeleteFriendFailRunnable(this));
		}
	}

	@Override
	public final void onError(final Throwable error) {
		adapter.handler.post(new DeleteFriendErrorRunnable(this, error));
	}

	@Override
	public final void onCancel() {
	}
}
