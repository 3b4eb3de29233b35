/*
 * Relays the outcome of a sign-related request to the activity's handler as Messages; no outcome
 * touches the activity directly.
 */
package unnamed;

import com.lanvelin.app.SignActivity;

public final class SignMessageCallback implements TaskListener {
    private SignActivity activity;

    public SignMessageCallback(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onError(Throwable error) {
        // what -2 carries the error, -3 the cancel and -1 the timeout.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, 1, error));
    }

    @Override
    public final void onCancel() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, -1, 1));
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object result) {
        PostInfo info = (PostInfo) result;
        // Success uses the two-argument obtainMessage, which leaves arg1 and arg2 at 0 and puts
        // the PostInfo in obj.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, info));
    }
}
