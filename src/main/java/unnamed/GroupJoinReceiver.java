package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelin.app.GroupsActivity;

/**
 * Receives "action_groupjoin" (extras: int "fid", String "action" = "join" or "out"): a joined
 * forum marks the list for reload, a left one is removed from it.
 */
public final class GroupJoinReceiver extends BroadcastReceiver {
    private GroupsActivity activity;

    public GroupJoinReceiver(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("action_groupjoin".equals(intent.getAction())) {
            // A missing fid arrives as -1 and is passed on unchanged.
            int fid = intent.getIntExtra("fid", -1);
            // Only "out" removes the forum. Any other action, including "join" or a missing one,
            // takes the reload branch.
            if ("out".equals(intent.getStringExtra("action"))) {
                GroupsActivity.removeGroup(this.activity, fid);
            } else {
                GroupsActivity.markGroupSeen(this.activity, fid);
            }
        }
    }
}
