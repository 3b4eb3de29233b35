/*
 * Posted to the handler after a sign request fails. It dismisses the progress dialog first, then
 * lets SignActivity.handleError report the stored error.
 */
package unnamed;

import com.lanvelin.app.SignActivity;

final class SignFailureRunnable implements Runnable {
    private SignRequestCallback owner;
    private Throwable error;

    SignFailureRunnable(SignRequestCallback owner, Throwable error) {
        super();
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        this.owner.activity.dismissProgress();
        SignActivity.handleError(this.owner.activity, this.error);
    }
}
