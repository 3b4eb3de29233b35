/*
 * Asks for a group's password. The constructor sets the title and button texts, createContentView
 * inflates the input, and onCreate attaches PasswordConfirmListener to the dialog_btn_left button.
 * show schedules PasswordFocusTask to focus the field and open the keyboard. The confirm listener
 * dismisses the dialog only when a password was entered.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanrimex.app.R;

public final class PasswordDialog extends BaseAlertDialog {

	Forum group;
	EditText passwordInput;

	public PasswordDialog(Context context, Forum info) {
		super(context);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// The title asks the user to enter the password; the buttons read cancel and confirm.
		title = "请输入密码";
		group = info;
		DialogInterface.OnClickListener cancelListener = new PasswordCancelListener(
				this);
		negativeText = "取消";
		negativeListener = cancelListener;
		positiveText = "确定";
		// No positive listener is set here; confirm handling is attached in onCreate instead.
		positiveListener = null;
	}

	@Override
	protected final View createContentView() {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.grouppwdinput_layout, null);
		passwordInput = (EditText) contentView.findViewById(R.id.input);
		return contentView;
	}

	/**
	 * Returns null until createContentView has set passwordInput.
	 */
	public final String getPassword() {
		if (passwordInput != null) {
			return passwordInput.getText().toString();
		} else
			return null;
	}

	/**
	 * Requires createContentView to have run, because passwordInput must not be null here.
	 */
	public final void hideKeyboard() {
		((InputMethodManager) getContext().getSystemService("input_method"))
				.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button confirmButton = (Button) findViewById(R.id.dialog_btn_left);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new PasswordConfirmListener(this));
	}

	@Override
	public final void show() {
		super.show();
		// passwordInput is dereferenced right after super.show(), so the content view must exist
		// by then. Focus and keyboard are requested 100 ms later rather than at once.
		passwordInput.postDelayed(new PasswordFocusTask(this), 100L);
	}

	public final void showKeyboard() {
		((InputMethodManager) getContext().getSystemService("input_method"))
				.showSoftInput(passwordInput, 0);
	}
}
