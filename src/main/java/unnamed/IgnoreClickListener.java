/*
 * Click handler that sends a follow request with the action "ignore" through the given
 * UserSpaceActivity.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.UserSpaceActivity;

public final class IgnoreClickListener implements View.OnClickListener {
  private UserSpaceActivity activity;

  public IgnoreClickListener(UserSpaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.sendFollowRequest("ignore");
  }
}
