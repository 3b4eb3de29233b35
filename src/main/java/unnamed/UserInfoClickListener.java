/*
 * Reloads user info on click, unless the activity's current request is still running, meaning
 * neither cancelled nor completed.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.UserInfoDetailActivity;

public final class UserInfoClickListener implements View.OnClickListener {
    private UserInfoDetailActivity activity;

    public UserInfoClickListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.getCurrentRequest() != null) {
            HttpTask request = activity.getCurrentRequest();
            // A request that was cancelled or completed counts as finished and no longer blocks a
            // reload.
            boolean isRequestActive = !request.cancelled && !request.completed;

            if (isRequestActive) {
                return;
            }
        }
        UserInfoDetailActivity.loadInfo(activity);
    }
}
