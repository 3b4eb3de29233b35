/*
 * Send button for the composer: it refuses while a request is still pending, otherwise it
 * validates the input, hides the keyboard and submits according to editMode.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostActivity;

public final class SendPostClickListener implements View.OnClickListener {
    private PubPostActivity activity;

    public SendPostClickListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A request counts as pending when it exists and is neither cancelled nor completed; a
        // null or finished request allows a new send.
        if (this.activity.getCurrentRequest() != null && !this.activity.getCurrentRequest().cancelled && !this.activity.getCurrentRequest().completed) {
            Toast.makeText(this.activity, "正在发送请等待", Toast.LENGTH_SHORT).show();
        } else if (this.activity.validateInput()) {
            this.activity.hideKeyboard();
            // Mode 2 sends a post, 1 a comment, and 3 or 4 a reply; any other mode sends nothing.
            if (this.activity.editMode == 2) {
                this.activity.submitPost();
            } else if (this.activity.editMode == 1) {
                PubPostActivity.submitComment(this.activity);
            } else if (this.activity.editMode == 3 || this.activity.editMode == 4) {
                PubPostActivity.submitReply(this.activity);
            }
        }

        // This runs on every path, including when sending is refused or the input fails
        // validation.
        if (this.activity.facePopup != null) {
            this.activity.facePopup.cancel();
        }

    }
}
