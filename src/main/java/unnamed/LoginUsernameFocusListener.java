package unnamed;

import android.view.View;

import com.lanvelin.app.LoginActivity;

/**
 * Runs on click: it focuses the username field and shows the keyboard.
 */
public final class LoginUsernameFocusListener implements View.OnClickListener {

    private LoginActivity activity;

    public LoginUsernameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.unameEdit.requestFocus();
        this.activity.showKeyboard(this.activity.unameEdit);
    }
}
