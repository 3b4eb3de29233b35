/*
 * A stateless dialog button listener that only dismisses the dialog it was clicked in.
 */
package unnamed;

import android.content.DialogInterface;

public final class ClosePopupListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
