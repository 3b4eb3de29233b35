/*
 * Image-picker handler for the multi-picture composer. When no images are selected yet or
 * isSending is true, it calls openImagePicker, hides the face panel when one exists, and shows the
 * attach list if attachList is not empty. Otherwise it shows a toast asking the user to wait about
 * 5 s before posting.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class MultiPicSendClickListener implements View.OnClickListener {
    private PubPostMultiPicActivity activity;

    public MultiPicSendClickListener(PubPostMultiPicActivity pubPostMultiPicActivity) {
        this.activity = pubPostMultiPicActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.contentEdit.requestFocus();
        if (this.activity.selectedImages.isEmpty() || this.activity.isSending) {
            PubPostMultiPicActivity.openImagePicker(this.activity);
            if (this.activity.facePanel != null) {
                this.activity.facePanel.hidePanel();
            }
            if (this.activity.attachList.size() > 0) {
                PubPostMultiPicActivity.showAttachList(this.activity);
                return;
            }
            return;
        }
        Toast.makeText(this.activity, "正在缓存上传图片，请稍等5s后发布。", Toast.LENGTH_SHORT).show();
    }
}
