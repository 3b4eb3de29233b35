package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.lanvelin.app.ChatActivity;

/**
 * 发送按钮：把输入框的内容作为自己发出的一条消息（收信人为当前聊天对象）交给 ChatActivity 发送，并清空输入框。
 */
public final class SendClickListener implements View.OnClickListener {
    private ChatActivity activity;

    public SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (ChatActivity.hasInputText(this.activity)) {
            SharedPreferences prefs = new PrefsStore(SessionManager.getInstance(this.activity).context).prefs;
            SpannedItem message = new SpannedItem();
            message.text = this.activity.inputEdit.getText().toString();
            message.kind = this.activity.userId;
            message.index = prefs.getInt("uid", -1);
            message.label = prefs.getString("uname", "");
            UserProfile me = UserProfile.parseUser(prefs.getString("myinfo", ""));
            if (me != null) {
                message.url = me.avatar;
            }
            message.position = 1;
            ChatActivity.sendChatMessage(this.activity, message);
            this.activity.inputEdit.setText("");
        }
    }
}
