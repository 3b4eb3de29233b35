package unnamed;

import com.lanvelin.app.ChatActivity;

/**
 * Ends the pull-down refresh when a history load was running, and stops further pulling once the
 * last page is loaded.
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
