package unnamed;

import com.lanvelin.app.ChatActivity;
import com.lanrimex.app.R;

/**
 * Refreshes the chat list and puts the row at index update.messages.size() just below the update
 * bar's height.
 */
public final class ScrollToBottomRunnable implements Runnable {
	private ChatActivity activity;
	private ChatPage update;

	public ScrollToBottomRunnable(final ChatActivity activity1,
			final ChatPage update1) {
		activity = activity1;
		update = update1;
	}

	@Override
	public final void run() {
		activity.adapter.notifyDataSetChanged();
		activity.listView.setSelectionFromTop(update.messages.size(), activity
				.getResources().getDimensionPixelSize(R.dimen.updatebar_height));
	}
}
