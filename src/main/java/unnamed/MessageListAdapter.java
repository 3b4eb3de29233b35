package unnamed;

import android.content.Context;

import com.lanvelin.app.MessageActivity;

import java.util.List;

/**
 * List adapter whose add-friend action goes to MessageActivity.addFriend with the given uid.
 */
public final class MessageListAdapter extends BaseMessageListAdapter {

    private MessageActivity activity;

    public MessageListAdapter(MessageActivity activity, Context context, List list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
    public final void addFriend(String uid) {
        MessageActivity.addFriend(this.activity, uid);
    }
}
