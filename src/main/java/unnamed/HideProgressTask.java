/*
 * Posted when a follow request is cancelled; it only refreshes the activity's follow state,
 * without any toast.
 */
package unnamed;

import com.lanvelin.app.UserSpaceActivity;

final class HideProgressTask implements Runnable {
  private UserSpaceRequestCallback request;

  HideProgressTask(UserSpaceRequestCallback callback) {
    this.request = callback;
  }

  @Override
  public final void run() {
    UserSpaceActivity.refreshFollowState(request.activity);
  }
}
