/*
 * Click handler that calls onListLoaded on the user space activity whenever the view it is
 * attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.BaseUserSpaceActivity;

public final class UserSpaceHeaderClickListener implements View.OnClickListener {
    public UserSpaceHeaderClickListener(BaseUserSpaceActivity activity) {
        this.activity = activity;
    }

    private BaseUserSpaceActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onListLoaded();
    }
}
