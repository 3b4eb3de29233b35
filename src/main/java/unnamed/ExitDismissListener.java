package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.BFDApplication;
import com.lanvelin.app.MainTabActivity;

/**
 * Closes the dialog, then finishes all activities. Unlike ExitConfirmListener, it never calls
 * finish on the tab activity directly.
 */
public final class ExitDismissListener implements DialogInterface.OnClickListener {
    private MainTabActivity activity;

    public ExitDismissListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((BFDApplication) this.activity.getApplication()).finishAllActivities();
    }
}
