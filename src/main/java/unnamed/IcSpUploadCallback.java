package unnamed;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpUploadCallback implements TaskListener {
    private PubPostIcSpActivity activity;

    public IcSpUploadCallback(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onTimeout() {
        // Timeout and failure post what codes -1 and -2 to the activity handler with arg1 -1 and
        // arg2 1, so handling stays on its thread.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result must be a Boolean; any other type throws ClassCastException.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(3, (Boolean) obj));
    }

    @Override
    public final void onError(Throwable th) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, 1, th));
    }

    @Override
    public final void onCancel() {
    }
}
