/*
 * Posted after a sign request succeeds. It dismisses the progress dialog, then passes the
 * StringRecord result to SignActivity.onSignSuccess.
 */
package unnamed;

import com.lanvelin.app.SignActivity;

final class SignSuccessRunnable implements Runnable {
    private SignRequestCallback owner;
    private StringRecord result;

    SignSuccessRunnable(SignRequestCallback owner, StringRecord result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.activity.dismissProgress();
        SignActivity.onSignSuccess(this.owner.activity, this.result);
    }
}
