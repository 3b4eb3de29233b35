/*
 * Hides the keyboard and the face panel. Then, if attachList is not empty, it shows the attach
 * list at once, or, while attachBusy is set, posts PubPostRefreshRunnable to run 300 ms later.
 * With an empty attachList nothing more happens.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class MultiPicPostClickListener implements View.OnClickListener {
    final PubPostMultiPicActivity activity;

    public MultiPicPostClickListener(PubPostMultiPicActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideKeyboard();
        this.activity.facePanel.hidePanel();
        if (this.activity.attachList.size() > 0) {
            if (!this.activity.attachBusy) {
                PubPostMultiPicActivity.showAttachList(this.activity);
            } else {
                this.activity.handler.postDelayed(new PubPostRefreshRunnable(this), 300);
            }
        }
    }
}
