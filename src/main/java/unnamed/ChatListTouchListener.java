package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelin.app.ChatActivity;

/**
 * 触摸消息列表时收起键盘和表情栏；事件不消费，列表照常滚动。
 */
public final class ChatListTouchListener implements View.OnTouchListener {
    private ChatActivity activity;

    public ChatListTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.activity.hideKeyboard();
        if (this.activity.facePanel.isPanelShowing()) {
            this.activity.facePanel.hidePanel();
        }
        return false;
    }
}
