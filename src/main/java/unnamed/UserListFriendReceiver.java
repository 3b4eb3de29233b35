/*
 * Updates the user list when a friend-list-changed broadcast arrives. The uid and follow relation
 * from the intent are written into the matching item, and the adapter is told to redraw.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvelin.app.UserListActivity;

/**
 * 用来处理好友列表变化的消息的接收器
 * 
 */
public final class UserListFriendReceiver extends BroadcastReceiver {
    private UserListActivity activity;

    public UserListFriendReceiver(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if ("action_friendlistchanged".equals(action)) {
            final String relation = intent.getStringExtra("follow");
            final int uid = intent.getIntExtra("uid", -1);
            // A missing uid extra defaults to -1, and such a broadcast, or one with an empty or
            // missing relation, changes nothing.
            if (uid != -1 && !TextUtils.isEmpty(relation)) {
                UserListActivity.updateItemRelation(activity, uid, relation);
                activity.listAdapter.notifyDataSetChanged();
            }
        }
    }
}
