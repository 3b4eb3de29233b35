/*
 * Turns the outcome of a user info request into handler messages for the activity. Timeout, error
 * and cancel send codes -1, -2 and -3, and success sends code 0 carrying the ConfigMap.
 */
package unnamed;

import com.lanvelin.app.UserInfoDetailActivity;

public final class UserInfoRequestCallback implements TaskListener {
    private UserInfoDetailActivity activity;

    public UserInfoRequestCallback(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeout() {
        activity.handler.sendMessage(activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object result) {
        ConfigMap data = (ConfigMap) result;
        activity.handler.sendMessage(activity.handler.obtainMessage(0, data));
    }

    @Override
    public final void onError(Throwable error) {
        // The Throwable goes in the message object so the handler can read it.
        activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, error));
    }

    @Override
    public final void onCancel() {
        activity.handler.sendMessage(activity.handler.obtainMessage(-3, -1, 1));
    }
}
