/*
 * Lets only one space-page load run at a time: a pull during a refresh or load-more just shows a
 * toast, otherwise refresh loads page 1 and load-more loads the next page.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.MySpaceActivityEarly;

public final class MySpaceRefreshListener implements PullDownListener {
	private MySpaceActivityEarly activity;

	public MySpaceRefreshListener(MySpaceActivityEarly paramMySpaceActivityEarly) {
		this.activity = paramMySpaceActivityEarly;
	}

	@Override
	public final void onLoadMore() {
		if (this.activity.isRefreshing)
			Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
		else if (this.activity.isLoadingMore)
			Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
		else {
			// With page 2 shown, load-more asks for page 3; the flag is set only after loadPage
			// returns.
			MySpaceActivityEarly.loadPage(this.activity, this.activity.page + 1);
			this.activity.isLoadingMore = true;
		}
	}

	@Override
	public final void onRefresh() {
		if (this.activity.isRefreshing)
			Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
		else if (this.activity.isLoadingMore)
			Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
		else {
			// Here the flag is set before loadPage, so the refresh counts as running while it
			// starts.
			this.activity.isRefreshing = true;
			MySpaceActivityEarly.loadPage(this.activity, 1);
		}
	}
}
