/*
 * Task listener for loading one page of chat messages. Each outcome is turned into a Message for
 * the chat activity's handler. The what codes are 0 for success, -1 for timeout, -2 for error and
 * -3 for cancel, and arg2 is always 1. The three failure paths also call
 * ChatActivity.scrollToBottom right after posting.
 */
package unnamed;

import com.lanvelin.app.ChatActivity;

/**
 * 消息回调
 */
public final class ChatMessageCallback implements TaskListener {
	/**
	 * Page number of the request; only the success message carries it, in arg1.
	 */
	private int pageNo;
	private ChatActivity activity;

	public ChatMessageCallback(ChatActivity activity, int pageNo) {
		this.activity = activity;
		this.pageNo = pageNo;
	}

	@Override
	public final void onTimeout() {
		// Failure messages put -1 in arg1 because there is no page result to match.
		activity.handler.sendMessage(activity.handler.obtainMessage(-1, -1, 1));
		ChatActivity.scrollToBottom(activity);
	}

	@Override
	public final void onSuccess(Object oActionResult) {
		ChatPage page = (ChatPage) oActionResult;
		// what 0 carries the result, with the page in arg1 so the handler knows which request
		// finished.
		activity.handler.sendMessage(activity.handler.obtainMessage(0, pageNo, 1, page));
	}

	@Override
	public final void onError(Throwable oThrowable) {
		// The Throwable travels as the message's obj so the handler can inspect the cause.
		activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, oThrowable));
		ChatActivity.scrollToBottom(activity);
	}

	@Override
	public final void onCancel() {
		activity.handler.sendMessage(activity.handler.obtainMessage(-3, -1, 1));
		ChatActivity.scrollToBottom(activity);
	}
}// end ChatMessageCallback
