/*
 * Delivers the results of a user post request to the activity. Success sends the Comment with its
 * page under code 1. Timeout, error and cancel first post a list refresh, then send code -1, -2 or
 * -3.
 */
package unnamed;

import com.lanvelin.app.UserPostActivity;

public final class UserPostRequestCallback implements TaskListener {
    private UserPostActivity activity;
    private int page;

    public UserPostRequestCallback(UserPostActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onTimeout() {
        UserPostActivity.postListRefresh(activity);
        activity.handler.sendMessage(activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a Comment, or the cast throws.
        Comment data = (Comment) result;
        activity.handler.sendMessage(activity.handler.obtainMessage(1, page, 1,
                data));
    }

    @Override
    public final void onError(Throwable error) {
        UserPostActivity.postListRefresh(activity);
        // The error goes in the message object.
        activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, error));
    }

    @Override
    public final void onCancel() {
        UserPostActivity.postListRefresh(activity);
        activity.handler.sendMessage(activity.handler.obtainMessage(-3, -1, 1));
    }
}
