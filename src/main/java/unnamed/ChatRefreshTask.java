package unnamed;

import com.lanvelin.app.ChatActivity;

/**
 * Refreshes the message list when it is flagged, and stops further refresh once the last page is
 * loaded.
 */
public final class ChatRefreshTask implements Runnable {
	private ChatActivity activity;
	
	public ChatRefreshTask(ChatActivity a){
		activity = a;
	}
	
	@Override
	public final void run(){
		if (ChatActivity.needsRefresh(activity)) {
			activity.messageAdapter.refresh();
			ChatActivity.setNeedsRefresh(activity, false);
		}
		if (activity.currentPage >= activity.totalPages) {
			activity.messageAdapter.setRefresh(false);
		}
	}
}
