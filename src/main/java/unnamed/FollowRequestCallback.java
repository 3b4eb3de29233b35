/*
 * Receives the result of a follow or unfollow request for the user detail activity. On timeout,
 * error or cancel it writes the stored position back into userInfo.mutual and posts the matching
 * task. On success it sends the Boolean result to the activity handler.
 */
package unnamed;

import com.lanvelin.app.UserDetailActivity;

public final class FollowRequestCallback implements TaskListener {
    final UserDetailActivity activity;
    private int position;
    private String action;

    public FollowRequestCallback(UserDetailActivity activity, int position, String action) {
        this.activity = activity;
        this.position = position;
        this.action = action;
    }

    @Override
    public final void onTimeout() {
        activity.userInfo.mutual = position;
        activity.handler.post(new TimeoutToastTask(this));
    }

    @Override
    public final void onSuccess(Object result) {
        Boolean data = (Boolean) result;
        // arg1 carries the stored position, and arg2 is 1 only when action is exactly "add".
        activity.handler.sendMessage(activity.handler.obtainMessage(1, this.position,
                "add".equals(this.action) ? 1 : 0, data));
    }

    @Override
    public final void onError(Throwable error) {
        activity.userInfo.mutual = position;
        activity.handler.post(new FollowErrorTask(this, error));
    }

    @Override
    public final void onCancel() {
        activity.userInfo.mutual = position;
        activity.handler.post(new DismissLoadingTask(this));
    }
}
