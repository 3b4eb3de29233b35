/*
 * Relays a post-detail page load to PostDetailListActivity: every outcome first calls postScrollTo
 * with the page, then sends a handler message whose what gives the outcome.
 */
package unnamed;

import com.lanvelin.app.PostDetailListActivity;

public final class PostDetailLoadCallback implements TaskListener {
	private PostDetailListActivity activity;
	/**
	 * The requested page; arg1 on error, cancel and timeout, but arg2 on success.
	 */
	private int page;
	/**
	 * Sent only on success, as arg1.
	 */
	private int position;

	public PostDetailLoadCallback(PostDetailListActivity paramPostDetailListActivity, int paramInt1, int paramInt2) {
		this.activity = paramPostDetailListActivity;
		this.page = paramInt1;
		this.position = paramInt2;
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		this.activity.postScrollTo(this.page);
		// Error sends -2 with the page as arg1, timeout sends -1 and cancel -3.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, this.page, 1, paramThrowable));
	}

	@Override
	public final void onCancel() {
		this.activity.postScrollTo(this.page);
		// Cancel sends arg2 0, where error and timeout send 1.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, this.page, 0));
	}

	@Override
	public final void onTimeout() {
		this.activity.postScrollTo(this.page);
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, this.page, 1));
	}

	@Override
	public final void onSuccess(Object object) {
		SearchParams threadContentResult = (SearchParams) object;
		this.activity.postScrollTo(this.page);
		// Success puts position in arg1 and page in arg2, the reverse of the other messages, so
		// the handler must read them by what; a non-SearchParams result throws ClassCastException.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, this.position, this.page,
				threadContentResult));
	}
}
