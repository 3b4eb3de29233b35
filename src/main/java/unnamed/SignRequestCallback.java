/*
 * Handles the sign request by posting Runnables to the activity's handler, so progress dismissal
 * and result handling run on the handler's thread. Cancel does nothing.
 */
package unnamed;

import com.lanvelin.app.SignActivity;

public final class SignRequestCallback implements TaskListener {
    /**
     * Package-visible so the posted runnables can reach the activity through this owner.
     */
    final SignActivity activity;

    public SignRequestCallback(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onError(Throwable error) {
        this.activity.handler.post(new SignFailureRunnable(this, error));
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.post(new SignTimeoutToast(this));
    }

    @Override
    public final void onSuccess(Object result) {
        StringRecord record = (StringRecord) result;
        this.activity.handler.post(new SignSuccessRunnable(this, record));
    }
}
