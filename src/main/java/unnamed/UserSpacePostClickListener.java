/*
 * On a tap, it refreshes the user-space post list through pullDownView when a current request
 * exists.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.BaseUserSpaceActivity;

public final class UserSpacePostClickListener implements View.OnClickListener {
  private BaseUserSpaceActivity activity;

  public UserSpacePostClickListener(BaseUserSpaceActivity userSpaceActivity) {
    this.activity = userSpaceActivity;
  }

  @Override
  public final void onClick(View v) {
    if (this.activity.getCurrentRequest() != null) {
      HttpTask task = this.activity.getCurrentRequest();
      // Refreshes only if that request is cancelled or completed; taps while it is still running
      // are ignored.
      if (!(!task.cancelled && !task.completed)) {
        this.activity.pullDownView.refresh();
      }
    }
  }
}
