/*
 * Relays a space-page load task to MySpaceActivityEarly: error, timeout and cancel call
 * postRefresh, while error, timeout and success send handler messages with what -2, -1 and 0.
 */
package unnamed;

import com.lanvelin.app.MySpaceActivityEarly;

public final class MySpaceLoadCallback implements TaskListener {
	/**
	 * The requested page, returned as arg1 on success so the handler knows which page the profile
	 * belongs to.
	 */
	private int page;
	private MySpaceActivityEarly activity;

	public MySpaceLoadCallback(MySpaceActivityEarly paramMySpaceActivityEarly, int paramInt) {
		this.activity = paramMySpaceActivityEarly;
		this.page = paramInt;
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		MySpaceActivityEarly.postRefresh(this.activity);
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, 1, paramThrowable));
	}

	@Override
	public final void onCancel() {
		// Cancel sends no handler message, only the refresh.
		MySpaceActivityEarly.postRefresh(this.activity);
	}

	@Override
	public final void onTimeout() {
		MySpaceActivityEarly.postRefresh(this.activity);
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
	}

	@Override
	public final void onSuccess(Object object) {
		UserProfile userInfo = (UserProfile) object;
		// Success skips postRefresh; arg2 is -1, the UserProfile rides as obj, and a result of
		// another type throws ClassCastException.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, this.page, -1, userInfo));
	}
}
