/*
 * Dialog button listener that cancels its dialog on any button; RatingDialog gives it to the "确定"
 * button.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
