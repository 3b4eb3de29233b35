package unnamed;

import com.lanvelin.app.GroupsActivity;

/**
 * Listener of one group_index page; results go to the handler as message 1 with the page in arg1,
 * failures as -1/-2/-3 for request 0 (the news tab).
 */
public final class GroupsPageCallback implements TaskListener {
    private GroupsActivity activity;
    private int page;

    public GroupsPageCallback(GroupsActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onTimeout() {
        // The failure paths call postHideLoading before messaging. The success path sends only
        // message 1.
        GroupsActivity.postHideLoading(this.activity);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, 0, 1));
    }

    @Override
    public final void onSuccess(Object data) {
        PagedResult paged = (PagedResult) data;
        // arg1 is the page this callback was built for, not one read from the response. arg2 0
        // names the news tab.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, this.page, 0, paged));
    }

    @Override
    public final void onError(Throwable error) {
        GroupsActivity.postHideLoading(this.activity);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, 0, 1, error));
    }

    @Override
    public final void onCancel() {
        GroupsActivity.postHideLoading(this.activity);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, 0, 0));
    }
}
