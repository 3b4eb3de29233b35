/*
 * Focuses the password field and shows the keyboard; it is posted 100 ms after
 * PasswordDialog.show().
 */
package unnamed;

final class PasswordFocusTask implements Runnable {
	private PasswordDialog dialog;

	PasswordFocusTask(PasswordDialog passwordDialog) {
		dialog = passwordDialog;
	}

	@Override
	public final void run() {
		dialog.passwordInput.requestFocus();
		dialog.showKeyboard();
	}
}
