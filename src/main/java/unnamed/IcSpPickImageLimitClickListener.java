/*
 * Photo button handler that refuses with a toast once nine or more attachments exist, and
 * otherwise calls PubPostIcSpActivity.capturePhoto and closes the face popup. Unlike the gallery
 * button it does not check isSubmitting.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpPickImageLimitClickListener implements View.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpPickImageLimitClickListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.contentEdit.requestFocus();
        if (this.activity.attachments.size() >= 9) {
            Toast.makeText(this.activity, "只限上传9张图片", Toast.LENGTH_SHORT).show();
        } else {
            PubPostIcSpActivity.capturePhoto(this.activity);
            if (this.activity.facePopup != null) {
                this.activity.facePopup.cancel();
            }
        }
    }
}
