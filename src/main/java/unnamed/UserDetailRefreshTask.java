/*
 * Ends whichever loading state is active on the user detail pull-down view and clears its flag,
 * then turns load-more on only while pages remain.
 */
package unnamed;

import com.lanvelin.app.UserDetailActivity;

public final class UserDetailRefreshTask implements Runnable {
    private UserDetailActivity activity;

    public UserDetailRefreshTask(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.refreshing) {
            activity.pullDownView.finishRefresh();
            activity.refreshing = false;
        } else if (activity.loadingMore) {
            activity.pullDownView.finishLoadMore();
            activity.loadingMore = false;
        }
        // For example, page 3 of 3 turns load-more off, while page 2 of 3 leaves it on.
        if (activity.page < activity.totalPages) {
            activity.pullDownView.setMore(true);
        } else {
            activity.pullDownView.setMore(false);
        }
    }
}
