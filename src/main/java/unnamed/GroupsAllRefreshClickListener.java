package unnamed;

import android.view.View;

import com.lanvelin.app.GroupsAllActivity;

/**
 * Error panel of the groups list: a tap loads the current page again.
 */
public final class GroupsAllRefreshClickListener implements View.OnClickListener {
    private GroupsAllActivity activity;

    public GroupsAllRefreshClickListener(GroupsAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Reloads currentPage itself rather than the next page, so the page that failed is
        // requested again.
        GroupsAllActivity.loadGroupsPage(activity, activity.currentPage);
    }
}
