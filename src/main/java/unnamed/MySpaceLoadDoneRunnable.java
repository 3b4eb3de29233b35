/*
 * Ends whichever pull-down action was running and sets whether more pages can load.
 */
package unnamed;

import com.lanvelin.app.MySpaceActivityEarly;

public final class MySpaceLoadDoneRunnable implements Runnable {
	private MySpaceActivityEarly activity;

	public MySpaceLoadDoneRunnable(MySpaceActivityEarly paramMySpaceActivityEarly) {
		this.activity = paramMySpaceActivityEarly;
	}

	@Override
	public final void run() {
		// Refresh is checked first, so if both flags were set only the refresh ends and
		// isLoadingMore stays true.
		if (this.activity.isRefreshing) {
			this.activity.pullDownView.finishRefresh();
			this.activity.isRefreshing = false;
		} else if (this.activity.isLoadingMore) {
			this.activity.pullDownView.finishLoadMore();
			this.activity.isLoadingMore = false;
		}
		// More is offered while page is below pageCount; page 3 of 3 turns it off.
		if (this.activity.page < this.activity.pageCount)
			this.activity.pullDownView.setMore(true);
		else
			this.activity.pullDownView.setMore(false);
	}
}
