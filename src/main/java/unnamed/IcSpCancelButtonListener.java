/*
 * Click handler that closes the composer's face popup by cancelling it, and does nothing when the
 * popup field is null; it behaves the same as IcSpCancelClickListener.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpCancelButtonListener implements View.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpCancelButtonListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.facePopup != null) {
            this.activity.facePopup.cancel();
        }
    }
}
