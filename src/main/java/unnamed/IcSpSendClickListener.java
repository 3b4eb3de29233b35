/*
 * Send button handler that will not start a second request while one is in flight. The current
 * request counts as in flight when it is neither cancelled nor completed. Otherwise, once
 * validateInput returns true, editMode 2 submits a post and editMode 1 submits a comment; any
 * other mode sends nothing. The face popup is cancelled whichever branch runs.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpSendClickListener implements View.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpSendClickListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(View v) {
        boolean sending = false;
        // With no current request, nothing is in flight and sending stays false.
        if (this.activity.getCurrentRequest() != null) {
            HttpTask request = this.activity.getCurrentRequest();
            sending = !request.cancelled && !request.completed;
        }
        if (!sending) {
            if (this.activity.validateInput()) {
                if (this.activity.editMode == 2) {
                    this.activity.submitPost();
                } else if (this.activity.editMode == 1) {
                    PubPostIcSpActivity.submitComment(this.activity);
                }
            }
        } else {
            // Toast text: "sending, please wait".
            Toast.makeText(this.activity, "正在发送请等待", Toast.LENGTH_SHORT).show();
        }
        if (this.activity.facePopup != null) {
            this.activity.facePopup.cancel();
        }
    }
}
