package unnamed;

import android.widget.Toast;

import com.lanvelin.app.UserSpaceActivity;

/**
 * Refreshes the follow state and shows the timeout toast; posted from onStart.
 */
final class UserSpaceTimeoutToastTask implements Runnable {
  private UserSpaceRequestCallback request;

  UserSpaceTimeoutToastTask(UserSpaceRequestCallback callback) {
    this.request = callback;
  }

  @Override
  public final void run() {
    UserSpaceActivity.refreshFollowState(request.activity);
    Toast.makeText(request.activity, "操作超时", Toast.LENGTH_SHORT).show();
  }
}
