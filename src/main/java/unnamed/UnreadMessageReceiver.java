package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelin.app.MessageActivity;

/**
 * Refreshes unread state on the message screen. Actions other than onunreadmsg_changed are
 * ignored.
 */
public final class UnreadMessageReceiver extends BroadcastReceiver {
    private MessageActivity activity;

    public UnreadMessageReceiver(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.bfd.app.action.onunreadmsg_changed".equals(intent.getAction())) {
            MessageActivity.refreshUnread(this.activity);
        }

    }
}
