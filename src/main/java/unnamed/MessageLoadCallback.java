package unnamed;

import com.lanvelin.app.MessageActivity;

public final class MessageLoadCallback implements TaskListener {

    private MessageActivity activity;

    private int pageIndex;

    private int flag;

    public MessageLoadCallback(MessageActivity activity, int pageIndex, int flag) {
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.flag = flag;
    }

    @Override
    public final void onTimeout() {
        MessageActivity.postTabRefresh(this.activity, this.pageIndex);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, this.pageIndex, 1));
    }

    @Override
    public final void onSuccess(Object data) {
        final MessagePage answer = (MessagePage) data;
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, this.pageIndex, this.flag, answer));
    }

    @Override
    public final void onError(Throwable error) {
        MessageActivity.postTabRefresh(this.activity, this.pageIndex);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, this.pageIndex, 1, error));
    }

    @Override
    public final void onCancel() {
        MessageActivity.postTabRefresh(this.activity, this.pageIndex);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, this.pageIndex, 0));
    }

}
