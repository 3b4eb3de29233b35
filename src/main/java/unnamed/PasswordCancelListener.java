/*
 * Negative-button handler for PasswordDialog. It only hides the keyboard, so passwordInput must
 * already exist when the button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class PasswordCancelListener implements DialogInterface.OnClickListener {

	private PasswordDialog dialog;

	PasswordCancelListener(PasswordDialog passwordDialog) {
		dialog = passwordDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.hideKeyboard();
	}
}
