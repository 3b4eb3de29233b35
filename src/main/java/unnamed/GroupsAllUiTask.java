package unnamed;

import com.lanvelin.app.GroupsAllActivity;

/**
 * Ends a load-more of the groups list and turns "more" on while pages remain.
 */
public final class GroupsAllUiTask implements Runnable {
    private GroupsAllActivity activity;

    public GroupsAllUiTask(GroupsAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isLoadingMore) {
            activity.refreshView.finishLoadMore();
            activity.isLoadingMore = false;
        }
        // This runs on every call, so "more" is recomputed even when no load-more was pending. At
        // page 3 of 3 it turns off.
        if (activity.currentPage < activity.totalPages) {
            activity.refreshView.setMore(true);
        } else {
            activity.refreshView.setMore(false);
        }
    }
}
