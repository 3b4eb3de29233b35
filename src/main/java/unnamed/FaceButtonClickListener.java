package unnamed;

import android.view.View;

import com.lanvelin.app.ChatActivity;

/**
 * 表情按钮：表情栏显示时收起表情栏并弹出键盘，否则收起键盘并显示表情栏。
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
            this.activity.inputEdit.requestFocus();
            this.activity.showKeyboard(this.activity.inputEdit);
        } else {
            this.activity.hideKeyboard();
            this.activity.facePanel.showPanel();
        }
    }
}
