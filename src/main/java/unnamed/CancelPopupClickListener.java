/*
 * Click handler that cancels the post composer's emoji popup when one exists and otherwise does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostActivity;

public final class CancelPopupClickListener implements View.OnClickListener {
    private PubPostActivity activity;

    public CancelPopupClickListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.facePopup != null) {
            this.activity.facePopup.cancel();
        }

    }
}
