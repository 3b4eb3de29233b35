/*
 * Dialog button handler that opens LoginActivity and then finishes the sign activity, so going
 * back from the login screen does not return to it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.SignActivity;

public final class SignLoginDialogListener implements DialogInterface.OnClickListener {
    private SignActivity activity;

    public SignLoginDialogListener(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
