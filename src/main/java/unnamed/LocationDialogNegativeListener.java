/*
 * Finishes the LBSUserActivity screen when the dialog button bound to this listener is pressed;
 * the button index passed to onClick is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.LBSUserActivity;

public final class LocationDialogNegativeListener implements DialogInterface.OnClickListener {
    private LBSUserActivity activity;
    public LocationDialogNegativeListener(LBSUserActivity lBSUserActivity) {
        this.activity=lBSUserActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
