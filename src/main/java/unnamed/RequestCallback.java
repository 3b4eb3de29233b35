package unnamed;

/**
 * Listener for a join request on one forum; on failure, error or cancel it writes page back into
 * target.joinStatus so the forum's status is restored.
 */
final class RequestCallback implements unnamed.TaskListener {
	private GroupListAdapter owner;
	private Forum target;
	private int page;

	RequestCallback(final GroupListAdapter owner, final Forum target, final int page) {
		this.owner = owner;
		this.target = target;
		this.page = page;
	}

	@Override
	public final void onTimeout() {
		target.joinStatus = page;
		owner.handler.sendEmptyMessage(6);
	}

	@Override
	public final void onSuccess(final Object result) {
		final ErrorCode response = (ErrorCode)result;
		// Message 4 carries the forum id in arg1 and the ErrorCode as obj; the cast fails if the
		// result is not an ErrorCode.
		owner.handler.sendMessage(owner.handler.obtainMessage(4, target.forumId, 0, response));
	}

	@Override
	public final void onError(final Throwable error) {
		target.joinStatus = page;
		owner.handler.sendMessage(owner.handler.obtainMessage(5, error));
	}

	@Override
	public final void onCancel() {
		target.joinStatus = page;
	}
}
