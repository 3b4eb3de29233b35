/*
 * Title bar search button on the forum screen. It starts SearchActivity from the activity with an
 * explicit intent that carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.GroupsActivity;
import com.lanvelin.app.SearchActivity;

/**
 * Title bar search button of the forum screen.
 */
public final class SearchLaunchClickListener implements View.OnClickListener {
    private GroupsActivity activity;

    public SearchLaunchClickListener(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, SearchActivity.class));
    }
}
