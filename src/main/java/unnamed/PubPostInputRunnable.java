/*
 * Hides facePanel when present, refreshes the attachment area and opens the keyboard on
 * contentEdit. Caret position and focus are left unchanged.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostInputRunnable implements Runnable {
    public PubPostInputRunnable(PubPostMultiPicActivity activity) {
        this.activity = activity;
    }

    private PubPostMultiPicActivity activity;

    @Override
    public final void run() {
        if (this.activity.facePanel != null) {
            this.activity.facePanel.hidePanel();
        }

        PubPostMultiPicActivity.refreshAttachArea(this.activity);
        this.activity.showKeyboard(this.activity.contentEdit);
    }
}
