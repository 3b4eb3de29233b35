package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.QQLoginActivity;

/**
 * Dialog button handler that calls exitBrowser on the owning login activity, whichever button was
 * pressed.
 */
public final class QQLoginRetryListener implements DialogInterface.OnClickListener {
    public QQLoginRetryListener(QQLoginActivity activity) {
        this.activity = activity;
    }

    private QQLoginActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.exitBrowser();
    }
}
