/*
 * Dialog button listener that dismisses the dialog and then asks the application to finish all its
 * activities.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.BFDApplication;
import com.lanvelin.app.MoreActivity;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	private MoreActivity activity;

	public LogoutConfirmListener(MoreActivity paramMoreActivity) {
		this.activity = paramMoreActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The cast needs the application object to be a BFDApplication, or it throws
		// ClassCastException.
		paramDialogInterface.dismiss();
		((BFDApplication) this.activity.getApplication()).finishAllActivities();
	}
}
