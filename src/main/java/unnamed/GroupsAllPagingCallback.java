/*
 * Load-more listener for the all-groups list. onRefresh does nothing, and onLoadMore requests page
 * currentPage + 1 unless the activity's isLoadingMore flag shows a load is already running.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.GroupsAllActivity;

/**
 * Load-more listener of the groups list (pull-down refresh is off there).
 */
public final class GroupsAllPagingCallback implements PullDownListener {
    private GroupsAllActivity activity;

    public GroupsAllPagingCallback(GroupsAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        if (activity.isLoadingMore) {
            Toast.makeText(activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before the request, so a second pull during the load only gets the
            // toast.
            activity.isLoadingMore = true;
            GroupsAllActivity.loadGroupsPage(activity, activity.currentPage + 1);
        }
    }
}
