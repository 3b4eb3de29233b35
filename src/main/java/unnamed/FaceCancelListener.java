/*
 * Cancel listener for the emoji popup that switches the toggle button back to the face icon and
 * the "face" tag, which FaceKeyboardToggleListener reads to choose its next action.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostActivity;
import com.lanrimex.app.R;

public final class FaceCancelListener implements DialogInterface.OnCancelListener {
    private PubPostActivity activity;

    public FaceCancelListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.addFaceButton.setImageResource(R.drawable.compose_face);
        this.activity.addFaceButton.setTag("face");
    }
}
