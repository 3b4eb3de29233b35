/*
 * Add-picture handler of PubPostMultiPicActivity with a limit of five selected images. At five or
 * more it shows a limit toast and returns. Otherwise it calls openCamera, hides the face panel
 * when one exists, and calls showAttachList when attachList is not empty.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class MultiPicAddClickListener implements View.OnClickListener {
    private PubPostMultiPicActivity activity;

    public MultiPicAddClickListener(PubPostMultiPicActivity pubPostMultiPicActivity) {
        this.activity = pubPostMultiPicActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.contentEdit.requestFocus();
        if (this.activity.selectedImages.size() >= 5) {
            Toast.makeText(this.activity, "只限上传5张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        PubPostMultiPicActivity.openCamera(this.activity);
        if (this.activity.facePanel != null) {
            this.activity.facePanel.hidePanel();
        }
        // The attach list is shown again only when it holds at least one entry.
        if (this.activity.attachList.size() > 0) {
            PubPostMultiPicActivity.showAttachList(this.activity);
        }
    }
}
