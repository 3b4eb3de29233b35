/*
 * Dialog button handler that calls exitBrowser on the owning login activity, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.QQLoginActivity;

public final class QQLoginDismissListener implements DialogInterface.OnClickListener {
    public QQLoginDismissListener(QQLoginActivity activity) {
        this.activity = activity;
    }


    private QQLoginActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.exitBrowser();
    }
}
