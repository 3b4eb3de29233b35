package unnamed;

import android.widget.Toast;

import com.lanvelin.app.GroupsActivity;

/**
 * Pull panel listener of the forum list: show reloads the list; the list is not paged, so hide
 * does nothing.
 */
public final class GroupsRefreshCallback implements PullDownListener {
    private GroupsActivity activity;

    public GroupsRefreshCallback(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (GroupsActivity.isMyGroupsRefreshing(this.activity)) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before reloading and cleared by GroupsRefreshTask, which also ends
            // the pull.
            GroupsActivity.setMyGroupsRefreshing(this.activity, true);
            GroupsActivity.reloadMyGroups(this.activity);
        }
    }

    /**
     * Empty because the forum list comes in a single request.
     */
    @Override
    public final void onLoadMore() {
    }
}
