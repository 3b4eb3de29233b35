package unnamed;

import android.content.Context;

import com.lanvelin.app.ChatActivity;

import java.util.List;

/**
 * 聊天界面的消息列表：重发交给 ChatActivity 重新发送，长按复制消息内容。
 */
public final class ChatMessageAdapter extends ChatAdapter {
    private ChatActivity activity;

    public ChatMessageAdapter(ChatActivity activity, Context context, List messages) {
        super(context, messages);
        this.activity = activity;
    }

    @Override
    public final void onResend(SpannedItem spannedItem) {
        ChatActivity.sendChatMessage(this.activity, spannedItem);
    }

    @Override
    public final void onMessageLongClick(SpannedItem spannedItem) {
        this.activity.copyMessage(spannedItem);
    }
}
