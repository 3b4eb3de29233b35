/*
 * Show listener that switches the face button into keyboard mode: it sets the compose_keyboard
 * icon and the tag "keyboard", so the next click on IcSpEmojiToggleListener shows the keyboard and
 * closes the popup.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostIcSpActivity;
import com.lanrimex.app.R;

public final class IcSpKeyboardIconShowListener implements DialogInterface.OnShowListener {
    private PubPostIcSpActivity activity;

    public IcSpKeyboardIconShowListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.activity.faceButton.setImageResource(R.drawable.compose_keyboard);
        this.activity.faceButton.setTag("keyboard");
    }
}
