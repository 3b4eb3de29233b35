/*
 * Click handler for the mention button of the PubPostIcSpActivity composer: it puts focus back on
 * the text field, shows a toast saying the @ feature is not supported yet, and closes the face
 * popup if one exists.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpAtMentionClickListener implements View.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpAtMentionClickListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.contentEdit.requestFocus();
        Toast.makeText(this.activity, "暂时不支持@功能", Toast.LENGTH_SHORT).show();
        // The popup field can be null, so cancel is only called when it is set.
        if (this.activity.facePopup != null) {
            this.activity.facePopup.cancel();
        }
    }
}
