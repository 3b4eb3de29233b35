/*
 * Switches the multi-picture composer between face panel and keyboard according to addFaceView's
 * tag, which MultiPicInputModeCallback sets. "face" hides the keyboard and opens the panel 300 ms
 * later through MultiPicEmojiShowRunnable. "keyboard" shows the keyboard on the text field and
 * hides the panel. Any other tag only refocuses the field.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class MultiPicEmojiToggleListener implements View.OnClickListener {
    /**
     * Package-visible because MultiPicEmojiShowRunnable reads the activity through this field.
     */
    final PubPostMultiPicActivity activity;

    public MultiPicEmojiToggleListener(PubPostMultiPicActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.contentEdit.requestFocus();
        if ("face".equals(this.activity.addFaceView.getTag())) {
            this.activity.hideKeyboard();
            this.activity.handler.postDelayed(new MultiPicEmojiShowRunnable(this), 300);
        } else if ("keyboard".equals(this.activity.addFaceView.getTag())) {
            this.activity.showKeyboard(this.activity.contentEdit);
            if (this.activity.facePanel != null) {
                this.activity.facePanel.hidePanel();
            }
        }
    }
}
