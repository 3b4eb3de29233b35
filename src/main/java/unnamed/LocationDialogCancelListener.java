/*
 * Finishes the LBSUserActivity screen when its dialog is cancelled, for example with the back key,
 * so the screen closes without a choice.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.LBSUserActivity;

public final class LocationDialogCancelListener implements DialogInterface.OnCancelListener {
    private LBSUserActivity activity;
    public LocationDialogCancelListener(LBSUserActivity lBSUserActivity) {
        this.activity=lBSUserActivity;
    }
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
