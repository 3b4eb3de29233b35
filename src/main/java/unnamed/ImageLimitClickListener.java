/*
 * Handles the pick-image button: it focuses the content field, refuses with a toast while an
 * attachment exists, and otherwise calls pickImage and closes the emoji popup.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostActivity;

public final class ImageLimitClickListener implements View.OnClickListener {
    private PubPostActivity activity;

    public ImageLimitClickListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentEdit.requestFocus();
        // The limit is one image, so a single existing attachment already blocks picking.
        if (this.activity.attachments.size() > 0) {
            Toast.makeText(this.activity, "只限上传1张图片", Toast.LENGTH_SHORT).show();
        } else if (!this.activity.attachments.isEmpty() && !this.activity.uploading) {
            Toast.makeText(this.activity, "正在缓存上传图片，请稍等5s后发布。", Toast.LENGTH_SHORT).show();
        } else {
            PubPostActivity.pickImage(this.activity);
            if (this.activity.facePopup != null) {
                this.activity.facePopup.cancel();
            }
        }

    }
}
