/*
 * Click handler that cancels the composer's face popup when one exists, and otherwise does
 * nothing; it behaves the same as IcSpCancelButtonListener.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpCancelClickListener implements View.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpCancelClickListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.facePopup != null) {
            this.activity.facePopup.cancel();
        }
    }
}
