/*
 * Receives the result of a user detail page request. Timeout, error and cancel first post a
 * refresh through the activity, and timeout and error then also send an error message. Success
 * sends the UserProfile to the handler with the requested page as arg1.
 */
package unnamed;

import com.lanvelin.app.UserDetailActivity;

public final class UserDetailRequestCallback implements TaskListener {
    private UserDetailActivity activity;
    private int page;

    public UserDetailRequestCallback(UserDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onTimeout() {
        UserDetailActivity.postRefresh(activity);
        activity.handler.sendMessage(activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a UserProfile, or the cast throws.
        UserProfile data = (UserProfile) result;
        activity.handler.sendMessage(activity.handler.obtainMessage(0, page,
                -1, data));
    }

    @Override
    public final void onError(Throwable error) {
        UserDetailActivity.postRefresh(activity);
        activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, error));
    }

    @Override
    public final void onCancel() {
        UserDetailActivity.postRefresh(activity);
    }
}
