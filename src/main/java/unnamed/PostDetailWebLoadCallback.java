package unnamed;

import com.lanvelin.app.PostDetailWebActivity;

/**
 * Relays the web mode's post load to PostDetailWebActivity's handler: 1 with the list of posts, 2
 * on timeout, 3 with the error.
 */
public final class PostDetailWebLoadCallback implements TaskListener {
	private PostDetailWebActivity activity;

	public PostDetailWebLoadCallback(PostDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeout() {
		this.activity.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onSuccess(Object object) {
		// The result must be a SearchParams; only its filters field goes on as the post list.
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, ((SearchParams) object).filters));
	}

	@Override
	public final void onError(Throwable throwable) {
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(3, throwable));
	}

	/**
	 * Cancel sends nothing, so the handler hears nothing of a cancelled load.
	 */
	@Override
	public final void onCancel() {
	}
}
