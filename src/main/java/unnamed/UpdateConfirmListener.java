/*
 * Dialog button listener holding the VersionInfo from the check; a click starts UpdateService with
 * it and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.MoreActivity;
import com.lanvelin.app.UpdateService;

public final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private MoreActivity activity;
	private VersionInfo updateInfo;

	public UpdateConfirmListener(MoreActivity paramMoreActivity, VersionInfo paramVersionInfo) {
		this.activity = paramMoreActivity;
		this.updateInfo = paramVersionInfo;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The update starts before the dismiss, and any button of the dialog triggers it, since
		// the index is not checked.
		UpdateService.startUpdate(this.activity, this.updateInfo);
		paramDialogInterface.dismiss();
	}
}
