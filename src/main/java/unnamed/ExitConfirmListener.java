package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.BFDApplication;
import com.lanvelin.app.MainTabActivity;

/**
 * Finishes every tracked activity through the application, then finishes the main tab activity
 * itself.
 */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private MainTabActivity activity;

    public ExitConfirmListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((BFDApplication) this.activity.getApplication()).finishAllActivities();
        this.activity.finish();
    }
}
