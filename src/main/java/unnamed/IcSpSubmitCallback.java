/*
 * Turns task results into messages on the activity's handler, so they are processed on that
 * handler's thread. A timeout posts what -1 with arg1 -1 and arg2 1. An error posts what -2 with
 * the same arguments plus the throwable. Success posts what 3 carrying the result, and cancel
 * posts nothing.
 */
package unnamed;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpSubmitCallback implements TaskListener {
    private PubPostIcSpActivity activity;

    public IcSpSubmitCallback(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result must be a Boolean or null; any other type throws ClassCastException at this
        // cast.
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
