/*
 * Stops any rating requests still running when the dialog is dismissed, just as
 * RatingCancelListener does on cancel.
 */
package unnamed;

import android.content.DialogInterface;

final class RatingDismissListener implements DialogInterface.OnDismissListener {
    private RatingDialog dialog;

    RatingDismissListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.dialog.cancelRequests();
    }
}
