/*
 * Holds the activity and the VersionInfo found by the check; a click on any dialog button hands
 * both to UpdateService.startUpdate, then dismisses.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.MoreActivity;
import com.lanvelin.app.UpdateService;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {
	private MoreActivity activity;
	private VersionInfo updateInfo;

	public UpdateDialogListener(MoreActivity paramMoreActivity, VersionInfo paramVersionInfo) {
		this.activity = paramMoreActivity;
		this.updateInfo = paramVersionInfo;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The button index is ignored, so every button wired to this listener starts the update.
		UpdateService.startUpdate(this.activity, this.updateInfo);
		paramDialogInterface.dismiss();
	}
}
