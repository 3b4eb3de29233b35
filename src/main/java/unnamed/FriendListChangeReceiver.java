/*
 * Keeps the space activity's shown user in step with friend-list broadcasts: when one names this
 * user, it sets the follow state, refreshes it on screen and saves the user through
 * SessionManager.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelin.app.MySpaceActivityEarly;

public final class FriendListChangeReceiver extends BroadcastReceiver {
	private MySpaceActivityEarly activity;

	public FriendListChangeReceiver(MySpaceActivityEarly paramMySpaceActivityEarly) {
		this.activity = paramMySpaceActivityEarly;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ("action_friendlistchanged".equals(paramIntent.getAction())) {
			String str = paramIntent.getStringExtra("follow");
			// A missing uid extra reads as -1, and a missing follow extra stops everything.
			if ((paramIntent.getIntExtra("uid", -1) == this.activity.userInfo.uid) && (str != null)) {
				// add sets mutual to -1 and del to -3; any other value keeps mutual but still
				// refreshes and saves.
				if (str.equals("add"))
					this.activity.userInfo.mutual = -1;
				else if (str.equals("del"))
					this.activity.userInfo.mutual = -3;
				MySpaceActivityEarly.refreshFollowState(this.activity);
				SessionManager.getInstance(this.activity)
						.saveUser(this.activity.userInfo);
			}
		}
	}
}
