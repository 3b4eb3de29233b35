/*
 * Receives the outcome of a request to quit a group and hands the follow-up work to
 * groupView.handler as Runnables. Timeout, error and cancel first write previousState back into
 * info.joinStatus on the calling thread, so the posted task already sees the restored value.
 * Success leaves joinStatus as it is and posts a no-op.
 */
package unnamed;

import com.lanvelin.app.widget.GroupMyView;

public final class ExitRequestCallback implements TaskListener {
	final GroupMyView groupView;

	final Forum info;

	/**
	 * The joinStatus value from before the request, written back on timeout, error or cancel.
	 */
	private int previousState;

	public ExitRequestCallback(GroupMyView groupView, Forum info, int previousState) {
		this.groupView = groupView;
		this.info = info;
		this.previousState = previousState;
	}

	@Override
	public final void onTimeout() {
		info.joinStatus = previousState;
		groupView.handler.post(new ExitTimeoutTask(this));
	}

	@Override
	public final void onSuccess(Object data) {
		groupView.handler.post(new EmptyTask());
	}

	@Override
	public final void onError(Throwable thr) {
		info.joinStatus = previousState;
		groupView.handler.post(new ExitFailureTask(this));
	}

	@Override
	public final void onCancel() {
		// onCancel also restores the state, so the status reverts even after onSuccess if cancel
		// follows.
		info.joinStatus = previousState;
		groupView.handler.post(new ExitFinishTask(this));
	}
}
