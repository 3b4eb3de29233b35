package unnamed;

import android.view.View;

import com.lanvelin.app.GroupsActivity;

/**
 * Error panel of the news tab: a tap refreshes the list.
 */
public final class GroupsRetryClickListener implements View.OnClickListener {
    private GroupsActivity activity;

    public GroupsRetryClickListener(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The retry goes through the news list's pull view rather than loading directly.
        this.activity.newsList.refresh();
    }
}
