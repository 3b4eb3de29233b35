/*
 * A dialog click listener with an empty body; clicks through it change no state.
 */
package unnamed;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
