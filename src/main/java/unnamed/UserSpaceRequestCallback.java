/*
 * Turns each outcome of a follow request into work on the activity's handler. Success sends a
 * message carrying the captured position, whether the action was "add", and the Boolean result.
 * Timeout, error and cancel first write position back into userInfo.mutual, then post a task that
 * refreshes the follow state and shows any toast.
 */
package unnamed;

import com.lanvelin.app.UserSpaceActivity;

/**
 * Forwards a follow request's lifecycle to the activity's handler, restoring mutual to the
 * position captured at construction.
 */
public final class UserSpaceRequestCallback implements TaskListener {
  final UserSpaceActivity activity;
  /**
   * Value of mutual to restore when the request does not succeed.
   */
  private int position;
  private String action;

  public UserSpaceRequestCallback(UserSpaceActivity activity, int position, String action) {
    this.activity = activity;
    this.position = position;
    this.action = action;
  }

  @Override
  public final void onTimeout() {
    // Restored before posting, so the posted task refreshes from the original value.
    this.activity.userInfo.mutual = position;
    this.activity.handler.post(new UserSpaceTimeoutToastTask(this));
  }

  @Override
  public final void onSuccess(Object response) {
    Boolean result = (Boolean) response;
    // what is 1, arg1 is the captured position, and arg2 is 1 for "add" or 0 otherwise, with the
    // Boolean result as obj. mutual is not restored here.
    this.activity.handler.sendMessage(
        this.activity.handler.obtainMessage(1, this.position, "add".equals(this.action) ? 1 : 0,
            result));
  }

  @Override
  public final void onError(Throwable e) {
    this.activity.userInfo.mutual = position;
    this.activity.handler.post(new FailureToastTask(this, e));
  }

  @Override
  public final void onCancel() {
    this.activity.userInfo.mutual = position;
    this.activity.handler.post(new HideProgressTask(this));
  }
}
