/*
 * Passes the forum-list request's outcome to the activity's handler, with arg1 1 for the forum
 * tab. Success posts what 4 with the Folder. Timeout, error and cancel each first call
 * postRefreshMyGroups, then post -1, -2 or -3.
 */
package unnamed;

import com.lanvelin.app.GroupsActivity;

/**
 * Listener of the forum_list request; results go to the handler as message 4 (Folder), failures
 * as -1/-2/-3 for request 1 (the forum tab).
 */
public final class GroupsListCallback implements TaskListener {
    private GroupsActivity activity;

    public GroupsListCallback(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeout() {
        GroupsActivity.postRefreshMyGroups(this.activity);
        // arg2 is 1 for timeout and error and 0 for cancel.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, 1, 1));
    }

    @Override
    public final void onSuccess(Object data) {
        Folder folder = (Folder) data;
        // Unlike the three failure paths, success does not call postRefreshMyGroups here.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(4, 1, 0, folder));
    }

    @Override
    public final void onError(Throwable error) {
        GroupsActivity.postRefreshMyGroups(this.activity);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, 1, 1, error));
    }

    @Override
    public final void onCancel() {
        GroupsActivity.postRefreshMyGroups(this.activity);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, 1, 0));
    }
}
