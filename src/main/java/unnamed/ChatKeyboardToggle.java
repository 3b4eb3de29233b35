/*
 * Swaps the face button's icon on the owning chat screen whenever a page is selected: page 0 shows
 * the keyboard image and any other page shows the face image.
 */
package unnamed;

import com.lanvelin.app.ChatActivity;
import com.lanrimex.app.R;

/**
 * 设置表情键盘切换的背景
 */
public final class ChatKeyboardToggle implements PageSelectListener {
    private ChatActivity activity;

    public ChatKeyboardToggle(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == 0) {
            activity.faceButton.setImageResource(R.drawable.bg_chat_keyboard);
        }
        else {
            activity.faceButton.setImageResource(R.drawable.bg_chat_face);
        }
    }
}
