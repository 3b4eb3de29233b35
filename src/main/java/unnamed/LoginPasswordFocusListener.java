package unnamed;

import android.view.View;

import com.lanvelin.app.LoginActivity;

/**
 * Despite the name, this runs on click: it focuses the password field and shows the keyboard.
 */
public final class LoginPasswordFocusListener implements View.OnClickListener {

    private LoginActivity activity;

    public LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pwdEdit.requestFocus();
        this.activity.showKeyboard(this.activity.pwdEdit);
    }
}
