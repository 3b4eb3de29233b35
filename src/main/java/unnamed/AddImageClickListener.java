/*
 * Handles the add-image button on the post composer: it focuses the content field, then either
 * refuses with a toast or starts photo capture and closes the emoji popup.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostActivity;

public final class AddImageClickListener implements View.OnClickListener {
    private PubPostActivity activity;

    public AddImageClickListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentEdit.requestFocus();
        // Only one attachment is allowed, so a single existing attachment already blocks capture.
        if (this.activity.attachments.size() > 0) {
            Toast.makeText(this.activity, "只限上传1张图片", Toast.LENGTH_SHORT).show();
        } else {
            PubPostActivity.takePhoto(this.activity);
            if (this.activity.facePopup != null) {
                this.activity.facePopup.cancel();
            }

        }
    }
}
