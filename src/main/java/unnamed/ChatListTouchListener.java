package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelin.app.ChatActivity;

/**
 * Touching the message list hides the keyboard and the face bar; the event is not consumed, so the
 * list scrolls as usual.
 */
public final class ChatListTouchListener implements View.OnTouchListener {
    private ChatActivity activity;

    public ChatListTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Runs for every touch event, each move included, not only the first press.
        this.activity.hideKeyboard();
        // The face bar is checked first, so it is hidden only while showing.
        if (this.activity.facePanel.isPanelShowing()) {
            this.activity.facePanel.hidePanel();
        }
        return false;
    }
}
