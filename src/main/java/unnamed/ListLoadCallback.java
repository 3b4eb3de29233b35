/*
 * Turns a version-check task's callbacks into messages on MoreActivity's handler, so the activity
 * reacts on the handler's thread rather than the task's.
 */
package unnamed;

import com.lanvelin.app.MoreActivity;

/**
 * Relays the version-check task to the handler: 1 timeout, 2 cancel, 3 error with throwable, 4
 * success with VersionInfo.
 */
public final class ListLoadCallback implements TaskListener {
	private MoreActivity activity;

	public ListLoadCallback(MoreActivity paramMoreActivity) {
		this.activity = paramMoreActivity;
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		// obtainMessage binds the message to this handler with the throwable as obj; sendMessage
		// queues it.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(3, paramThrowable));
	}

	@Override
	public final void onCancel() {
		this.activity.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onTimeout() {
		this.activity.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onSuccess(Object object) {
		// Any result other than a VersionInfo throws ClassCastException here; null passes the cast
		// and is sent as obj.
		VersionInfo versionInfo = (VersionInfo) object;
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(4, versionInfo));
	}
}
