/*
 * Starts a user detail refresh on click, unless there is a current request that is neither
 * cancelled nor completed.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.UserDetailActivity;

public final class UserDetailClickListener implements View.OnClickListener {
    private UserDetailActivity activity;

    public UserDetailClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With no current request, or with one that has ended, the refresh goes ahead.
        if (activity.getCurrentRequest() != null) {
            HttpTask request = activity.getCurrentRequest();
            boolean isRequestActive = !request.cancelled && !request.completed;
            if (isRequestActive) {
                return;
            }
        }
        UserDetailActivity.startRefresh(activity);
    }
}
