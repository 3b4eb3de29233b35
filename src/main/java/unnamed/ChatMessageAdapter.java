package unnamed;

import android.content.Context;

import com.lanvelin.app.ChatActivity;

import java.util.List;

/**
 * The chat screen's message list: resend goes to ChatActivity; a long press copies the text.
 */
public final class ChatMessageAdapter extends ChatAdapter {
    /**
     * Held for the adapter's lifetime; both callbacks forward to it.
     */
    private ChatActivity activity;

    public ChatMessageAdapter(ChatActivity activity, Context context, List messages) {
        super(context, messages);
        this.activity = activity;
    }

    @Override
    public final void onResend(SpannedItem spannedItem) {
        ChatActivity.sendChatMessage(this.activity, spannedItem);
    }

    /**
     * Copying is left to the activity; the list itself is not changed here.
     */
    @Override
    public final void onMessageLongClick(SpannedItem spannedItem) {
        this.activity.copyMessage(spannedItem);
    }
}
