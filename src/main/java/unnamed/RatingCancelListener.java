/*
 * Stops any rating requests still running when the dialog is cancelled, through
 * RatingDialog.cancelRequests.
 */
package unnamed;

import android.content.DialogInterface;

final class RatingCancelListener implements DialogInterface.OnCancelListener {
    private RatingDialog dialog;

    RatingCancelListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.dialog.cancelRequests();
    }
}
