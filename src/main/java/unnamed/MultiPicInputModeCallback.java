/*
 * Keeps addFaceView's icon and tag in step with the selected page. Position 0 shows the
 * compose_keyboard icon with tag "keyboard" and refreshes the attach area. Any other position
 * shows the compose_face icon with tag "face". MultiPicEmojiToggleListener reads this tag to
 * decide what a click does.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;
import com.lanrimex.app.R;

public final class MultiPicInputModeCallback implements PageSelectListener {
    private PubPostMultiPicActivity activity;

    public MultiPicInputModeCallback(PubPostMultiPicActivity pubPostMultiPicActivity) {
        this.activity = pubPostMultiPicActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == 0) {
            this.activity.addFaceView.setImageResource(R.drawable.compose_keyboard);
            this.activity.addFaceView.setTag("keyboard");
            PubPostMultiPicActivity.refreshAttachArea(this.activity);
            return;
        }
        this.activity.addFaceView.setImageResource(R.drawable.compose_face);
        this.activity.addFaceView.setTag("face");
    }
}
