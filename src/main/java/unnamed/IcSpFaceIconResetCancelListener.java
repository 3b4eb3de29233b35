/*
 * Cancel listener that puts the face button back into face mode: it restores the compose_face icon
 * and sets the tag to "face", which IcSpEmojiToggleListener reads so that the next click opens the
 * face popup.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostIcSpActivity;
import com.lanrimex.app.R;

public final class IcSpFaceIconResetCancelListener implements DialogInterface.OnCancelListener {
    private PubPostIcSpActivity activity;

    public IcSpFaceIconResetCancelListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.faceButton.setImageResource(R.drawable.compose_face);
        this.activity.faceButton.setTag("face");
    }
}
