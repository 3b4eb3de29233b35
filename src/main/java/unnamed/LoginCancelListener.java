package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.LoginActivity;

/**
 * Resets the login request when the dialog is cancelled.
 */
public final class LoginCancelListener implements DialogInterface.OnCancelListener {

    private LoginActivity activity;

    public LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.loginRequest.reset();
    }
}
