package unnamed;

/**
 * Listener for a join request on one forum; on failure, error or cancel it writes the previous
 * status back into target.joinStatus so the forum's status is restored.
 */
final class GroupJoinCallback implements unnamed.TaskListener {
	private GroupListAdapter owner;
	private Forum target;
	private int previousStatus;

	GroupJoinCallback(final GroupListAdapter owner, final Forum target, final int previousStatus) {
		this.owner = owner;
		this.target = target;
		this.previousStatus = previousStatus;
	}

	@Override
	public final void onTimeout() {
		// Timeout, error and cancel all restore the previous status first. Only timeout and error
		// also message the handler.
		target.joinStatus = previousStatus;
		owner.handler.sendEmptyMessage(6);
	}

	/**
	 * Success leaves joinStatus as it is. Only the failure paths write previousStatus back.
	 */
	@Override
	public final void onSuccess(final Object result) {
		final ErrorCode response = (ErrorCode)result;
		// Message 4 carries the forum id in arg1 and the ErrorCode as obj; the cast fails if the
		// result is not an ErrorCode.
		owner.handler.sendMessage(owner.handler.obtainMessage(4, target.forumId, 0, response));
	}

	@Override
	public final void onError(final Throwable error) {
		target.joinStatus = previousStatus;
		owner.handler.sendMessage(owner.handler.obtainMessage(5, error));
	}

	@Override
	public final void onCancel() {
		target.joinStatus = previousStatus;
	}
}
