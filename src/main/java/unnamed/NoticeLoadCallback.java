package unnamed;

import com.lanvelin.app.MessageActivity;

/**
 * Relays task events for one tab to the activity handler as codes: -1 start, -2 error, -3 finish,
 * 1 success.
 */
public final class NoticeLoadCallback implements TaskListener {
	/**
	 * The tab and page are fixed per request, so each reply carries the numbers it was made for.
	 */
	private int tabIndex;
	private int pageIndex;
	private MessageActivity activity;

	public NoticeLoadCallback(MessageActivity activity, int tabIndex, int pageIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
		this.pageIndex = pageIndex;
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		MessageActivity.postTabRefresh(this.activity, this.tabIndex);
		// arg1 is the tab and arg2 is 1; the throwable rides as obj.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, this.tabIndex, 1, paramThrowable));
	}

	@Override
	public final void onCancel() {
		MessageActivity.postTabRefresh(this.activity, this.tabIndex);
		// Cancel sends arg2 0, unlike timeout and error which send 1.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, this.tabIndex, 0));
	}

	@Override
	public final void onTimeout() {
		MessageActivity.postTabRefresh(this.activity, this.tabIndex);
		// Timeout sends code -1 with arg2 1 and no object.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, this.tabIndex, 1));
	}

	@Override
	public final void onSuccess(Object object) {
		// The result must be a MessagePage; it is sent with the page as arg2.
		MessagePage msgResult = (MessagePage) object;
		// Success posts no tab refresh, only the message carrying the parsed page.
		this.activity.handler
				.sendMessage(this.activity.handler.obtainMessage(1, this.tabIndex, this.pageIndex, msgResult));
	}
}
