/*
 * Runnable that finishes the sign activity when run, so closing can be posted through a handler.
 */
package unnamed;

import com.lanvelin.app.SignActivity;

public final class SignFinishRunnable implements Runnable {

    private SignActivity activity;

    public SignFinishRunnable(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
