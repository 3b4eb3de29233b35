package unnamed;

import android.view.View;

import com.lanvelin.app.GroupDetailActivity2;

/**
 * Error panel of a forum tab: a tap refreshes the tab.
 */
public final class GroupDetailLoadMoreClickListener implements View.OnClickListener {
    private GroupDetailActivity2 activity;

    public GroupDetailLoadMoreClickListener(GroupDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The retry goes through the shared pull view, so it acts on whichever tab is visible.
        this.activity.pullDownView.refresh();
    }
}
