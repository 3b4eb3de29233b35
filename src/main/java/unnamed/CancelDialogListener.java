package unnamed;

import android.content.DialogInterface;

/**
 * No-op click handler, used as the cancel button of the clear-location dialog.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
