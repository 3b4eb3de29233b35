/*
 * Handles the @-mention button, which only focuses the content field, shows a toast saying
 * mentions are not supported yet, and closes the emoji popup if one exists.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostActivity;

public final class AtMentionClickListener implements View.OnClickListener {
    private PubPostActivity activity;

    public AtMentionClickListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentEdit.requestFocus();
        Toast.makeText(this.activity, "暂时不支持@功能", Toast.LENGTH_SHORT).show();
        if (this.activity.facePopup != null) {
            this.activity.facePopup.cancel();
        }

    }
}
