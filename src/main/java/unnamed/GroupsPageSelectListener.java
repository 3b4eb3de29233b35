/*
 * Passes each title bar tab choice unchanged to GroupsActivity.switchTabFor, which does the actual
 * switching.
 */
package unnamed;

import com.lanvelin.app.GroupsActivity;

/**
 * Title bar tab choice of the forum screen.
 */
public final class GroupsPageSelectListener implements IntCallback {
    private GroupsActivity activity;

    public GroupsPageSelectListener(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int index) {
        GroupsActivity.switchTabFor(this.activity, index);
    }
}
