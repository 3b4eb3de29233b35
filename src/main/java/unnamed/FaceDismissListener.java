/*
 * Dismiss listener that, like FaceCancelListener, restores the face icon and the "face" tag
 * whenever the emoji popup closes, so the next toggle press opens the panel again.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostActivity;
import com.lanrimex.app.R;

public final class FaceDismissListener implements DialogInterface.OnDismissListener {
    private PubPostActivity activity;

    public FaceDismissListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.addFaceButton.setImageResource(R.drawable.compose_face);
        this.activity.addFaceButton.setTag("face");
    }
}
