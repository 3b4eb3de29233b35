/*
 * Relays task outcomes as messages to activity.handler, so they are handled on the handler's
 * thread rather than the caller's. A timeout sends what -1 with args -1 and 1. Success sends what
 * 3 carrying the Boolean result. An error sends what -2 carrying the throwable. Cancellation sends
 * nothing.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostDraftCallback implements TaskListener {
    public PubPostDraftCallback(PubPostMultiPicActivity activity) {
        this.activity = activity;
    }

    private PubPostMultiPicActivity activity;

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
