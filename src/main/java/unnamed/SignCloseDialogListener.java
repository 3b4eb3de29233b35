/*
 * Dialog button handler that closes the sign activity whichever button is pressed, since which is
 * never checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.SignActivity;

public final class SignCloseDialogListener implements DialogInterface.OnClickListener {
    private SignActivity activity;

    public SignCloseDialogListener(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
