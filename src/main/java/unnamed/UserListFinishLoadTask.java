/*
 * Closes an active load-more on the user list pull-down view and clears refreshing, then turns
 * load-more on only while page is below totalPages.
 */
package unnamed;

import com.lanvelin.app.UserListActivity;

public final class UserListFinishLoadTask implements Runnable {
    private UserListActivity activity;

    public UserListFinishLoadTask(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.refreshing) {
            activity.pullDownView.finishLoadMore();
            activity.refreshing = false;
        }

        // This check runs whether or not a load was active.
        if (activity.page < activity.totalPages) {
            activity.pullDownView.setMore(true);
        } else {
            activity.pullDownView.setMore(false);
        }
    }
}
