/*
 * Shows toasts on the adapter's context after a delete-friend error. A generic retry message comes
 * first, then a second toast that appends the error's message only when the error is a
 * DetailedException.
 */
package unnamed;

import android.widget.Toast;

final class DeleteFriendErrorRunnable implements Runnable {
	private DeleteFriendCallback callback;
	private Throwable error;

	DeleteFriendErrorRunnable(final DeleteFriendCallback callback1,
			final Throwable error1) {
		callback = callback1;
		error = error1;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.adapter.context, "删除好友失败，请稍后重试。",
				Toast.LENGTH_SHORT).show();
		if (!(error instanceof DetailedException)) {
			Toast.makeText(callback.adapter.context, "删除好友失败",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(callback.adapter.context,
					"删除好友失败:" + error.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
