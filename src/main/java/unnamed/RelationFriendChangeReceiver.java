/*
 * Broadcast receiver that tells the relation screen's friendAdapter its data changed whenever an
 * action_friendlistchanged broadcast arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelin.app.RelationActivity;

public final class RelationFriendChangeReceiver extends BroadcastReceiver {
    public RelationFriendChangeReceiver(RelationActivity activity) {
        this.activity = activity;
    }

    private RelationActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the constant-first equals also copes with a null action.
        if ("action_friendlistchanged".equals(intent.getAction())) {
            this.activity.friendAdapter.notifyDataSetChanged();
        }

    }
}
