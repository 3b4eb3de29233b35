/*
 * Posted to the activity's handler when a follow request fails. It refreshes the follow state,
 * then shows a failure toast, and appends the exception's message only when the error is a
 * DetailedException.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.UserSpaceActivity;

final class FailureToastTask implements Runnable {
  private UserSpaceRequestCallback request;
  private Throwable error;

  FailureToastTask(UserSpaceRequestCallback callback, Throwable throwable) {
    this.request = callback;
    this.error = throwable;
  }

  @Override
  public final void run() {
    UserSpaceActivity.refreshFollowState(request.activity);
    if (!(error instanceof DetailedException)) {
      Toast.makeText(request.activity, "操作失败", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(request.activity, "操作失败:" + this.error.getMessage(),
          Toast.LENGTH_SHORT).show();
    }
  }
}
