/*
 * Runnable that passes the activity's pendingLogin and the activity itself to
 * LoginActivity.startTarget when it runs.
 */
package unnamed;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.RegistActivity;

public final class RegistLoginRunnable implements Runnable {
    public RegistLoginRunnable(RegistActivity activity) {
        this.activity = activity;
    }

    private RegistActivity activity;

    @Override
    public final void run() {
        LoginActivity.startTarget(this.activity.pendingLogin, this.activity);
    }
}
