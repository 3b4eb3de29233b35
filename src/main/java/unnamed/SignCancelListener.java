/*
 * When the dialog is cancelled, resets the activity's sign request if there is one; with no
 * request it does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.SignActivity;

public final class SignCancelListener implements DialogInterface.OnCancelListener {
    private SignActivity activity;
    public SignCancelListener(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.activity.signRequest != null) {
            this.activity.signRequest.reset();
        }

    }
}
