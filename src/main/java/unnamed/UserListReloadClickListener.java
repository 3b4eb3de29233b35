/*
 * Reloads the current page on click. It uses the voter request with pollId when listType is
 * "voterlist", and the plain page request otherwise.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.UserListActivity;

public final class UserListReloadClickListener implements View.OnClickListener {
    private UserListActivity activity;

    public UserListReloadClickListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Calling equals on the literal sends a null listType down the plain page path.
        if ("voterlist".equals(activity.listType)) {
            UserListActivity.loadVotersFromActivity(activity, activity.page, activity.pollId);
        } else {
            UserListActivity.loadPageFromActivity(activity, activity.page);
        }
    }
}
