package unnamed;

import com.lanvelin.app.ChatActivity;

/**
 * 轻触输入框：收起表情栏，输入框取得焦点并弹出键盘。
 */
public final class InputTouchListener implements Runnable {
    private ChatActivity activity;

    public InputTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.facePanel.isPanelShowing()) {
            this.activity.facePanel.hidePanel();
        }
        this.activity.inputEdit.requestFocus();
        this.activity.showKeyboard(this.activity.inputEdit);
    }
}
