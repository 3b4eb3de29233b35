/*
 * On a tap, it refreshes the user-post list through pullContainer, but only when there is a
 * current request.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.UserPostActivity;

public final class UserPostClickListener implements View.OnClickListener {
  private UserPostActivity activity;

  public UserPostClickListener(UserPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (this.activity.getCurrentRequest() != null) {
      HttpTask task = this.activity.getCurrentRequest();
      // The double negative means a refresh only when the current request is cancelled or
      // completed, so a tap while a request is running does nothing.
      if (!(!task.cancelled && !task.completed)) {
        this.activity.pullContainer.refresh();
      }
    }
  }
}
