/*
 * Click handler for the mention button of the multi-picture composer: it refocuses the text field,
 * shows a toast saying the @ feature is not supported yet, hides the face panel when one exists,
 * and shows the attach list again when attachList is not empty.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class MultiPicAtMentionClickListener implements View.OnClickListener {
    private PubPostMultiPicActivity activity;

    public MultiPicAtMentionClickListener(PubPostMultiPicActivity pubPostMultiPicActivity) {
        this.activity = pubPostMultiPicActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.contentEdit.requestFocus();
        Toast.makeText(this.activity, "暂时不支持@功能", Toast.LENGTH_SHORT).show();
        if (this.activity.facePanel != null) {
            this.activity.facePanel.hidePanel();
        }
        if (this.activity.attachList.size() > 0) {
            PubPostMultiPicActivity.showAttachList(this.activity);
        }
    }
}
