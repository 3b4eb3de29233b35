/*
 * On click, asks the user detail screen's pull-down view to start a refresh.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.UserDetailActivity;

public final class UserDetailRetryListener implements View.OnClickListener {
    private UserDetailActivity activity;

    public UserDetailRetryListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.pullDownView.refresh();
    }
}
