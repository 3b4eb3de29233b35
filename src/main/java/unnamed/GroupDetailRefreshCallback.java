package unnamed;

import android.widget.Toast;

import com.lanvelin.app.GroupDetailActivity2;

/**
 * Pull panel listener of the forum thread list: show reloads page 1 of the current tab, hide
 * loads its next page. dataLoaded marks a refresh and pending a load-more of that tab.
 */
public final class GroupDetailRefreshCallback implements PanelVisibilityListener {
    private GroupDetailActivity2 activity;

    public GroupDetailRefreshCallback(GroupDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        int tab = GroupDetailActivity2.getCurrentTab(this.activity);
        if (this.activity.dataLoaded[tab]) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (this.activity.pending[tab]) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.dataLoaded[tab] = true;
            GroupDetailActivity2.loadPage(this.activity, 1, tab);
        }
    }

    @Override
    public final void onHide() {
        int tab = GroupDetailActivity2.getCurrentTab(this.activity);
        if (this.activity.dataLoaded[tab]) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (this.activity.pending[tab]) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.pending[tab] = true;
            GroupDetailActivity2.loadPage(this.activity,
                    GroupDetailActivity2.getCurrentPages(this.activity)[tab] + 1, tab);
        }
    }
}
