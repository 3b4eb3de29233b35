package unnamed;

import android.widget.Toast;

import com.lanvelin.app.GroupsActivity;

/**
 * Pull panel listener of the news tab: show reloads page 1, hide loads the next page. The
 * activity's newsLoading flag marks a refresh and myGroupsLoading a load-more of this list.
 */
public final class GroupsPagingCallback implements PullDownListener {
    private GroupsActivity activity;

    public GroupsPagingCallback(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Refresh and load-more refuse each other, because either flag blocks both. At most one
        // news request from this panel runs at a time.
        if (GroupsActivity.isNewsLoading(this.activity)) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (GroupsActivity.isMyGroupsLoading(this.activity)) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            GroupsActivity.setNewsLoading(this.activity, true);
            GroupsActivity.loadGroupNews(this.activity, 1);
        }
    }

    @Override
    public final void onLoadMore() {
        if (GroupsActivity.isNewsLoading(this.activity)) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (GroupsActivity.isMyGroupsLoading(this.activity)) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            GroupsActivity.setMyGroupsLoading(this.activity, true);
            // The next page follows entry 0 of the shared page array, so with 2 pages loaded it
            // requests page 3.
            GroupsActivity.loadGroupNews(this.activity, GroupsActivity.getNewsPages()[0] + 1);
        }
    }
}
