/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
