package unnamed;

import com.lanvelin.app.RelationActivity;

/**
 * Forwards request events to the activity handler; arg1 carries the tab, so replies
 * reach the right list.
 */
public final class RelationRequestCallback implements TaskListener {
    private RelationActivity activity;
    private int tab;
    private int page;

    public RelationRequestCallback(RelationActivity activity, int tab, int page) {
        super();
        this.activity = activity;
        this.tab = tab;
        this.page = page;
    }

    @Override
    public final void onError(Throwable error) {
        RelationActivity.clearLoading(this.activity, this.tab);
        // what -2 carries the Throwable as obj; arg2 is fixed at 1.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, this.tab, 1, error));
    }

    @Override
    public final void onCancel() {
        RelationActivity.clearLoading(this.activity, this.tab);
    }

    @Override
    public final void onTimeout() {
        RelationActivity.clearLoading(this.activity, this.tab);
        // what -1 marks the timeout, with no obj.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, this.tab, 1));
    }

    @Override
    public final void onSuccess(Object result) {
        Reply reply = (Reply) result;
        // what 0 carries the Reply, with the page in arg2.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, this.tab, this.page, reply));
    }
}
