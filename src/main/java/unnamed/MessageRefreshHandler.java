package unnamed;

import android.widget.Toast;

import com.lanvelin.app.MessageActivity;

/**
 * Pull-panel listener for the message tabs; every state array is indexed by the activity's current
 * tab, so the tab must be valid before either callback fires.
 */
public final class MessageRefreshHandler implements PullDownListener {
	private MessageActivity activity;

	public MessageRefreshHandler(MessageActivity paramMessageActivity) {
		this.activity = paramMessageActivity;
	}

	@Override
	public final void onLoadMore() {
		// A running refresh or load-more on this tab blocks a new request and only shows a toast.
		if (this.activity.tabLoading[MessageActivity.getCurrentTab(activity)]) {
			Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
			// The tab refresher ends only the refresh, so the refused load-more is ended here.
			this.activity.pullDownView.finishLoadMore();
		} else {
			if (this.activity.tabLoaded[MessageActivity.getCurrentTab(activity)])
				Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
			else {
				// Loads the page after the tab's current one; tabLoaded is set afterwards and stays
				// true until something else clears it, so repeats are refused.
				MessageActivity.loadTabPage(activity, MessageActivity.getCurrentTab(activity),
						this.activity.tabCurrentPages[MessageActivity.getCurrentTab(this.activity)] + 1);
				this.activity.tabLoaded[MessageActivity.getCurrentTab(this.activity)] = true;
				return;
			}
		}
	}

	@Override
	public final void onRefresh() {
		if (this.activity.tabLoading[MessageActivity.getCurrentTab(activity)])
			Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
		else {
			if (this.activity.tabLoaded[MessageActivity.getCurrentTab(activity)])
				Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
			else {
				// Marks loading before the request so a second pull during the call sees it and
				// toasts instead of reloading page 1.
				this.activity.tabLoading[MessageActivity.getCurrentTab(this.activity)] = true;
				MessageActivity.loadTabPage(this.activity, MessageActivity.getCurrentTab(this.activity), 1);
				return;
			}
		}
	}
}
