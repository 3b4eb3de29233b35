/*
 * Switches the composer between the face popup and the soft keyboard, using the face button's tag
 * as the current mode: "face" hides the keyboard and opens the face popup, and "keyboard" shows
 * the keyboard and cancels the popup. Any other tag makes the click only refocus the text field.
 * The tags match those written by IcSpKeyboardIconShowListener and the IcSpFaceIconReset
 * listeners.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpEmojiToggleListener implements View.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpEmojiToggleListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.contentEdit.requestFocus();
        if ("face".equals(this.activity.faceButton.getTag())) {
            this.activity.hideKeyboard();
            PubPostIcSpActivity.showFacePopup(this.activity);
        } else if ("keyboard".equals(this.activity.faceButton.getTag())) {
            // The keyboard is requested for the view that has focus in the popup, before the popup
            // is cancelled.
            this.activity.showKeyboard(this.activity.facePopup.getCurrentFocus());
            if (this.activity.facePopup != null) {
                this.activity.facePopup.cancel();
            }
        }
    }
}
