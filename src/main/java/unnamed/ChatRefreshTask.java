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
		if (ChatActivity.isRefreshing(activity)) {
			activity.pullDownView.finishRefresh();
			ChatActivity.setRefreshing(activity, false);
		}
		if (activity.pageNo >= activity.pageCount) {
			activity.pullDownView.setRefresh(false);
		}
	}
}
