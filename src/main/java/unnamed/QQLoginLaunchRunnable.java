/*
 * Runnable that passes the activity's pendingUser and the activity itself to
 * LoginActivity.startTarget when it runs.
 */
package unnamed;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.QQLoginActivity;

public final class QQLoginLaunchRunnable implements Runnable {
    public QQLoginLaunchRunnable(QQLoginActivity activity) {
        this.activity = activity;
    }

    private QQLoginActivity activity;

    @Override
    public final void run() {
        LoginActivity.startTarget(this.activity.pendingUser, this.activity);
    }
}
