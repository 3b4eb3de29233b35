package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.lanvelin.app.ChatActivity;

/**
 * Send button: hands the input box's text to ChatActivity as a message from the user (to the
 * current chat partner) to send, and clears the input box.
 */
public final class SendClickListener implements View.OnClickListener {
    private ChatActivity activity;

    public SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Empty input sends nothing and leaves the box unchanged.
        if (ChatActivity.hasInputText(this.activity)) {
            SharedPreferences prefs = new PrefsStore(SessionManager.getInstance(this.activity).context).prefs;
            SpannedItem message = new SpannedItem();
            message.text = this.activity.inputEdit.getText().toString();
            message.kind = this.activity.userId;
            // A missing uid gives -1 and a missing name an empty string.
            message.index = prefs.getInt("uid", -1);
            message.label = prefs.getString("uname", "");
            UserProfile me = UserProfile.parseUser(prefs.getString("myinfo", ""));
            // parseUser may return null; the message then goes without an avatar url.
            if (me != null) {
                message.url = me.avatar;
            }
            message.position = 1;
            ChatActivity.sendChatMessage(this.activity, message);
            // The box is cleared only after the message has been handed on.
            this.activity.inputEdit.setText("");
        }
    }
}
