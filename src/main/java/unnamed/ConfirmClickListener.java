/*
 * Dialog button listener that ignores which button was pressed and hands its MoreActivity to
 * MoreActivity.logout.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.MoreActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private MoreActivity activity;

	public ConfirmClickListener(MoreActivity paramMoreActivity) {
		this.activity = paramMoreActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The dialog is not dismissed here.
		MoreActivity.logout(this.activity);
	}
}
