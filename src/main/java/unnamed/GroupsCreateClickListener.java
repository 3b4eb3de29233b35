package unnamed;

import android.view.View;

import com.lanvelin.app.GroupsActivity;

/**
 * Error panel of the forum tab: a tap requests the forum list again.
 */
public final class GroupsCreateClickListener implements View.OnClickListener {
    private GroupsActivity activity;

    public GroupsCreateClickListener(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Calls reloadMyGroups directly, without setting the refreshing flag that
        // GroupsRefreshCallback sets.
        GroupsActivity.reloadMyGroups(this.activity);
    }
}
