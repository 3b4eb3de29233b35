package unnamed;

import com.lanvelin.app.ChatActivity;

/**
 * A tap on the input box: hides the face bar, focuses the box and brings up the keyboard.
 */
public final class InputTouchListener implements Runnable {
    private ChatActivity activity;

    public InputTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The face panel is closed only when it is showing. Focus is set before showKeyboard is
        // given the input box.
        if (this.activity.facePanel.isPanelShowing()) {
            this.activity.facePanel.hidePanel();
        }
        this.activity.inputEdit.requestFocus();
        this.activity.showKeyboard(this.activity.inputEdit);
    }
}
