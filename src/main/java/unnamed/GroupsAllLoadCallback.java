/*
 * Turns the result of one page load into messages on GroupsAllActivity's handler. Success sends
 * what 1 with the page in arg1 and the PagedList as obj. Timeout, error and cancel each call
 * refreshGroups first, then send -1, -2 or -3 with arg1 -1. Cancel sets arg2 to 0 and the other
 * two set it to 1; error also carries the Throwable as obj.
 */
package unnamed;

import com.lanvelin.app.GroupsAllActivity;

/**
 * Listener of one page of group_all / group_my; the result goes to the handler as message 1 with
 * the page in arg1.
 */
public final class GroupsAllLoadCallback implements TaskListener {
    private GroupsAllActivity activity;
    private int page;

    public GroupsAllLoadCallback(GroupsAllActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onTimeout() {
        activity.refreshGroups();
        activity.handler.sendMessage(activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast expects the task to deliver a PagedList; any other type throws
        // ClassCastException here.
        PagedList data = (PagedList) result;
        activity.handler.sendMessage(activity.handler.obtainMessage(1, page, 1, data));
    }

    @Override
    public final void onError(Throwable error) {
        activity.refreshGroups();
        activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, error));
    }

    @Override
    public final void onCancel() {
        activity.refreshGroups();
        activity.handler.sendMessage(activity.handler.obtainMessage(-3, -1, 0));
    }
}
