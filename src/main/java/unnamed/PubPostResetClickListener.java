/*
 * Click handler that hides facePanel when present and refreshes the attachment area. It does not
 * change the keyboard or focus.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostResetClickListener implements View.OnClickListener {
    public PubPostResetClickListener(PubPostMultiPicActivity activity) {
        this.activity = activity;
    }

    private PubPostMultiPicActivity activity;

    @Override
    public final void onClick(View view) {
        if (this.activity.facePanel != null) {
            this.activity.facePanel.hidePanel();
        }

        PubPostMultiPicActivity.refreshAttachArea(this.activity);
    }
}
