package unnamed;

import android.view.View;

import com.lanvelin.app.ChatActivity;

public final class ChatInfoClickListener implements View.OnClickListener {
    private ChatActivity activity;

    /**
     * Holds the chat screen so a tap on the title back button leaves the chat.
     */
    public ChatInfoClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to the activity's static helper, passing the captured activity.
        ChatActivity.exitChat(activity);
    }
}
