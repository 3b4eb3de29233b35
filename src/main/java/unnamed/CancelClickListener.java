/*
 * Dialog button listener that cancels the dialog it belongs to, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 简易点击事件监听器。
 * 点击时将调用 {@link DialogInterface#cancel()}。
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
