package unnamed;

import com.lanvelin.app.MessageActivity;

/**
 * Relays task events for one tab to the activity handler as codes: -1 start, -2 error, -3 finish,
 * 1 success.
 */
public final class NoticeLoadCallback implements TaskListener {
	private int position;
	private int type;
	private MessageActivity activity;

	public NoticeLoadCallback(MessageActivity activity, int position, int type) {
		this.activity = activity;
		this.position = position;
		this.type = type;
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		MessageActivity.postTabRefresh(this.activity, this.position);
		// arg1 is the tab position and arg2 is 1; the throwable rides as obj.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, this.position, 1, paramThrowable));
	}

	@Override
	public final void onCancel() {
		MessageActivity.postTabRefresh(this.activity, this.position);
		// Cancel sends arg2 0, unlike timeout and error which send 1.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, this.position, 0));
	}

	@Override
	public final void onTimeout() {
		MessageActivity.postTabRefresh(this.activity, this.position);
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, this.position, 1));
	}

	@Override
	public final void onSuccess(Object object) {
		// The result must be a MessagePage; it is sent with the request type as arg2.
		MessagePage msgResult = (MessagePage) object;
		this.activity.handler
				.sendMessage(this.activity.handler.obtainMessage(1, this.position, this.type, msgResult));
	}
}
