/*
 * Gallery button handler with a limit of nine attachments. At nine or more it only shows a limit
 * toast. Otherwise, if there are no attachments yet or isSubmitting is true, it calls
 * pickImageFromGallery and closes the face popup. In the remaining case it shows a toast asking
 * the user to wait about 5 s before posting.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpPickImageClickListener implements View.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpPickImageClickListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.contentEdit.requestFocus();
        if (this.activity.attachments.size() >= 9) {
            Toast.makeText(this.activity, "只限上传9张图片", Toast.LENGTH_SHORT).show();
        } else if (this.activity.attachments.isEmpty() || this.activity.isSubmitting) {
            PubPostIcSpActivity.pickImageFromGallery(this.activity);
            if (this.activity.facePopup != null) {
                this.activity.facePopup.cancel();
            }
        } else {
            Toast.makeText(this.activity, "正在缓存上传图片，请稍等5s后发布。", Toast.LENGTH_SHORT).show();
        }
    }
}
