/*
 * Show listener for the emoji popup that switches the toggle button to the keyboard icon and the
 * "keyboard" tag, so the next FaceKeyboardToggleListener press brings the keyboard back.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostActivity;
import com.lanrimex.app.R;

public final class KeyboardShowListener implements DialogInterface.OnShowListener {
    private PubPostActivity activity;

    public KeyboardShowListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.activity.addFaceButton.setImageResource(R.drawable.compose_keyboard);
        this.activity.addFaceButton.setTag("keyboard");
    }
}
