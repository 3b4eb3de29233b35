package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.MainTabActivity;
import com.lanvelin.app.UpdateService;

/**
 * Starts the update through UpdateService, then closes the dialog. This behaves the same as
 * UpdateStartListener.
 */
public final class UpdateStartFallbackListener implements DialogInterface.OnClickListener {
    private MainTabActivity activity;
    private VersionInfo updateInfo;

    public UpdateStartFallbackListener(MainTabActivity activity, VersionInfo updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateService.startUpdate(this.activity, this.updateInfo);
        dialog.dismiss();
    }
}
