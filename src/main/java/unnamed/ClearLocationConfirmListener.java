package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.LBSUserActivity;

/**
 * Confirm button of the clear-location dialog. It clears the location info, then finishes the
 * activity that opened the dialog.
 */
final class ClearLocationConfirmListener implements DialogInterface.OnClickListener {

    private ClearLocationClickListener owner;

    ClearLocationConfirmListener(ClearLocationClickListener clearLocationClickListener) {
        owner = clearLocationClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LBSUserActivity.clearLocationInfo(owner.activity);
        owner.activity.finish();
    }
}
