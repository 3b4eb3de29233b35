/*
 * Handles a voter page request for the user list. refreshList runs before every handler message,
 * and success sends the VoterPage with its page under code 1, kept apart from code 0, which
 * UserListLoadCallback uses for a Reply.
 */
package unnamed;

import com.lanvelin.app.UserListActivity;

public final class UserListRefreshCallback implements TaskListener {
    private UserListActivity activity;
    private int page;

    public UserListRefreshCallback(UserListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onTimeout() {
        activity.refreshList();
        activity.handler.sendMessage(activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a VoterPage, or the cast throws.
        VoterPage data = (VoterPage) result;
        activity.refreshList();
        activity.handler
                .sendMessage(activity.handler.obtainMessage(1, page, 1, data));
    }

    @Override
    public final void onError(Throwable error) {
        activity.refreshList();
        activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, error));
    }

    @Override
    public final void onCancel() {
        activity.refreshList();
        // On cancel, the activity's showingError flag is boxed into the message object.
        activity.handler.sendMessage(activity.handler.obtainMessage(-3, -1, 1,
                Boolean.valueOf(activity.showingError)));
    }
}
