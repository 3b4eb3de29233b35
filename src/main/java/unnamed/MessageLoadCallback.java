package unnamed;

import com.lanvelin.app.MessageActivity;

/**
 * Posts one tab's page-load result to the activity handler. arg1 always holds the tab index.
 */
public final class MessageLoadCallback implements TaskListener {

    private MessageActivity activity;

    private int tabIndex;

    private int pageIndex;

    public MessageLoadCallback(MessageActivity activity, int tabIndex, int pageIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onTimeout() {
        // Timeout, error and cancel each call postTabRefresh for the tab first, then send -1, -2
        // or -3 respectively.
        MessageActivity.postTabRefresh(this.activity, this.tabIndex);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, this.tabIndex, 1));
    }

    @Override
    public final void onSuccess(Object data) {
        final MessagePage page = (MessagePage) data;
        // Success sends message 1, with the page number in arg2 and the loaded page as obj.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, this.tabIndex, this.pageIndex, page));
    }

    @Override
    public final void onError(Throwable error) {
        MessageActivity.postTabRefresh(this.activity, this.tabIndex);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, this.tabIndex, 1, error));
    }

    @Override
    public final void onCancel() {
        MessageActivity.postTabRefresh(this.activity, this.tabIndex);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, this.tabIndex, 0));
    }

}
