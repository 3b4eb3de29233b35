package unnamed;

import android.view.View;

import com.lanvelin.app.LBSUserActivity;

public final class LocationRequestClickListener implements View.OnClickListener {

    private LBSUserActivity activity;

    public LocationRequestClickListener(LBSUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Without a latitude, the location is fetched first. Otherwise the user list for the
        // current page is reloaded.
        if (this.activity.latitude == null) {
            LBSUserActivity.beginLocating(this.activity);
        } else {
            // ignore the click while the previous request is still running
            if (this.activity.getCurrentRequest() != null) {
                HttpTask request = this.activity.getCurrentRequest();
                if (!request.cancelled && !request.completed) {
                    return;
                }
            }
            LBSUserActivity.loadUsers(this.activity, this.activity.currentPage);
        }
    }
}
