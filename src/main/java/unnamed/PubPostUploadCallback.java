/*
 * Relays task outcomes as messages to activity.handler. Timeout sends what -1 with args -1 and 1,
 * success sends what 3 with the Boolean result, and an error sends what -2 with the throwable.
 * Cancellation sends nothing, so the handler's thread reacts only to those three.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostUploadCallback implements TaskListener {

    private PubPostMultiPicActivity activity;

    public PubPostUploadCallback(PubPostMultiPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast throws if the task reports anything other than a Boolean or null.
        Boolean success = (Boolean)result;
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(3, success));
    }

    @Override
    public final void onError(Throwable error) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, 1, error));
    }

    @Override
    public final void onCancel() {
    }
}
