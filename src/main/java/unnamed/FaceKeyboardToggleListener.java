/*
 * Switches between the emoji panel and the soft keyboard based on the tag on addFaceButton, which
 * the popup's show, cancel and dismiss listeners keep in step with the popup.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostActivity;

public final class FaceKeyboardToggleListener implements View.OnClickListener {
    private PubPostActivity activity;

    public FaceKeyboardToggleListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentEdit.requestFocus();
        // With the "face" tag, the keyboard is hidden first and the emoji panel is shown in its
        // place.
        if ("face".equals(this.activity.addFaceButton.getTag())) {
            this.activity.hideKeyboard();
            PubPostActivity.showEmojiPanel(this.activity);
        } else if ("keyboard".equals(this.activity.addFaceButton.getTag())) {
            PubPostActivity target = this.activity;
            // Dereferences facePopup before its null check below, so it must be non-null in
            // keyboard state.
            target.showKeyboard(target.facePopup.getCurrentFocus());
            if (this.activity.facePopup != null) {
                this.activity.facePopup.cancel();
            }
        }

    }
}
