/*
 * Submit handler. It refuses with a toast while the current request is neither cancelled nor
 * completed. Otherwise it validates input, hides the keyboard and dispatches on editMode: 2
 * publishes, 1 submits a comment, 3 and 4 submit a reply, and any other value sends nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostSubmitClickListener implements View.OnClickListener {
    public PubPostSubmitClickListener(PubPostMultiPicActivity activity) {
        this.activity = activity;
    }

    private PubPostMultiPicActivity activity;

    @Override
    public final void onClick(View view) {
        // With no current request, nothing counts as pending.
        boolean requestPending = false;
        if (this.activity.getCurrentRequest() != null) {
            HttpTask request = this.activity.getCurrentRequest();
            requestPending = !request.cancelled && !request.completed;
        }

        if (requestPending) {
            Toast.makeText(this.activity, "正在发送请等待", Toast.LENGTH_SHORT).show();
        } else if (this.activity.checkInput()) {
            this.activity.hideKeyboard();
            if (this.activity.facePanel != null) {
                this.activity.facePanel.hidePanel();
            }

            if (this.activity.editMode == 2) {
                this.activity.doPublish();
            } else if (this.activity.editMode == 1) {
                PubPostMultiPicActivity.submitComment(this.activity);
            } else if (this.activity.editMode == 3 || this.activity.editMode == 4) {
                PubPostMultiPicActivity.submitReply(this.activity);
            }
        }

        // facePanel is hidden again on every path, including the pending and invalid-input cases.
        if (this.activity.facePanel != null) {
            this.activity.facePanel.hidePanel();
        }
    }
}
