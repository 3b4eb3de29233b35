package unnamed;

import android.view.View;

import com.lanvelin.app.ChatActivity;

/**
 * Face button: while the face bar shows, hides it and brings up the keyboard; otherwise hides the
 * keyboard and shows the face bar.
 */
public final class FaceButtonClickListener implements View.OnClickListener {
    private ChatActivity activity;

    public FaceButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.facePanel.isPanelShowing()) {
            this.activity.facePanel.hidePanel();
            // The input takes focus first, so the keyboard opens for it.
            this.activity.inputEdit.requestFocus();
            this.activity.showKeyboard(this.activity.inputEdit);
        } else {
            // The keyboard is hidden before the panel shows, so the two never show together.
            this.activity.hideKeyboard();
            this.activity.facePanel.showPanel();
        }
    }
}
