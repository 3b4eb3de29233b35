/*
 * Back-button handler that calls PubPostMultiPicActivity.confirmDiscard and finishes the activity
 * only when that call returns false; a true result keeps the screen open.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class MultiPicBackClickListener implements View.OnClickListener {
    private PubPostMultiPicActivity activity;

    public MultiPicBackClickListener(PubPostMultiPicActivity pubPostMultiPicActivity) {
        this.activity = pubPostMultiPicActivity;
    }

    @Override
    public final void onClick(View v) {
        if (!PubPostMultiPicActivity.confirmDiscard(this.activity)) {
            this.activity.finish();
        }
    }
}
