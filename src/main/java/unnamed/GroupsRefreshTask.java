package unnamed;

import com.lanvelin.app.GroupsActivity;

/**
 * Ends the forum list's pull state; the list has no further pages.
 */
public final class GroupsRefreshTask implements Runnable {
    private GroupsActivity activity;

    public GroupsRefreshTask(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (GroupsActivity.isMyGroupsRefreshing(this.activity)) {
            this.activity.myGroupsList.finishRefresh();
            GroupsActivity.setMyGroupsRefreshing(this.activity, false);
        }
        // More is always turned off, since the forum list comes in one request.
        this.activity.myGroupsList.setMore(false);
    }
}
