package unnamed;

import android.widget.Toast;

import com.lanvelin.app.GroupDetailActivity2;

/**
 * Pull panel listener of the forum thread list: show reloads page 1 of the current tab, hide
 * loads its next page. dataLoaded marks a refresh and pending a load-more of that tab.
 */
public final class GroupDetailRefreshCallback implements PullDownListener {
    private GroupDetailActivity2 activity;

    public GroupDetailRefreshCallback(GroupDetailActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Tells the user when the tab is still refreshing or loading more; a new request waits for it.
     */
    private boolean isBusy(int tab) {
        if (this.activity.dataLoaded[tab]) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (this.activity.pending[tab]) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public final void onRefresh() {
        int tab = GroupDetailActivity2.getCurrentTab(this.activity);
        if (!isBusy(tab)) {
            this.activity.dataLoaded[tab] = true;
            GroupDetailActivity2.loadPage(this.activity, 1, tab);
        } else if (this.activity.pending[tab]) {
            // The refresh task ends only the load-more, so the refused pull is ended here.
            this.activity.pullDownView.finishRefresh();
        }
    }

    @Override
    public final void onLoadMore() {
        int tab = GroupDetailActivity2.getCurrentTab(this.activity);
        if (!isBusy(tab)) {
            this.activity.pending[tab] = true;
            GroupDetailActivity2.loadPage(this.activity,
                    GroupDetailActivity2.getCurrentPages(this.activity)[tab] + 1, tab);
        } else if (this.activity.dataLoaded[tab]) {
            // The refresh task ends only the refresh, so the refused load-more is ended here.
            this.activity.pullDownView.finishLoadMore();
        }
    }
}
