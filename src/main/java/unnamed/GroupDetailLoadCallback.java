package unnamed;

import com.lanvelin.app.GroupDetailActivity2;

/**
 * Listener of one page of a forum tab (group_info or index_threads); the result goes to the
 * handler as message 1 with the page in arg1 and the tab in arg2, failures as -1/-2/-3 for the tab.
 */
public final class GroupDetailLoadCallback implements TaskListener {
    private GroupDetailActivity2 activity;
    private int tab;
    private int page;

    public GroupDetailLoadCallback(GroupDetailActivity2 activity, int tab, int page) {
        this.activity = activity;
        this.tab = tab;
        this.page = page;
    }

    @Override
    public final void onTimeout() {
        // The failure paths call postLoad for the tab before sending the message. onSuccess does
        // not, and leaves that to whatever handles message 1.
        GroupDetailActivity2.postLoad(this.activity, this.tab);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, this.tab, 1));
    }

    @Override
    public final void onSuccess(Object data) {
        // The cast fails when the task result is not a Forum.
        Forum forum = (Forum) data;
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, this.page, this.tab, forum));
    }

    @Override
    public final void onError(Throwable error) {
        GroupDetailActivity2.postLoad(this.activity, this.tab);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, this.tab, 1, error));
    }

    @Override
    public final void onCancel() {
        GroupDetailActivity2.postLoad(this.activity, this.tab);
        // Cancel sends arg2 0, while timeout and error send 1, so the handler can tell a cancel
        // from a failure.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, this.tab, 0));
    }
}
