/*
 * Ends the active loading state on the user space pull-down view and clears its flag, then turns
 * load-more on only while currentPage is below totalPages.
 */
package unnamed;

import com.lanvelin.app.BaseUserSpaceActivity;

public final class UserSpaceRefreshTask implements Runnable {
    private BaseUserSpaceActivity activity;

    public UserSpaceRefreshTask(BaseUserSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run clears at most one flag, and loadingMore is checked before refreshing.
        if (activity.loadingMore) {
            activity.pullDownView.finishRefresh();
            activity.loadingMore = false;
        } else if (activity.refreshing) {
            activity.pullDownView.finishLoadMore();
            activity.refreshing = false;
        }
        if (activity.currentPage < activity.totalPages) {
            activity.pullDownView.setMore(true);
        } else {
            activity.pullDownView.setMore(false);
        }
    }
}
