package unnamed;

import android.widget.Toast;

import com.lanvelin.app.UserSpaceActivity;

/**
 * Refreshes the follow state and shows the timeout toast; posted from onStart.
 */
final class TimeoutToastTask2 implements Runnable {
  private UserSpaceRequestCallback request;

  TimeoutToastTask2(UserSpaceRequestCallback callback) {
    this.request = callback;
  }

  @Override
  public final void run() {
    UserSpaceActivity.refreshFollowState(request.activity);
    Toast.makeText(request.activity, "操作超时", Toast.LENGTH_SHORT).show();
  }
}
