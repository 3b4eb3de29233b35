/*
 * Receives broadcasts and compares each intent's action with the "action_friendlistchanged"
 * string, using a comparison that tolerates a null action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用来处理好友列表变化的消息的接收器
 *
 */
public final class FriendListReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if ("action_friendlistchanged".equals(action)) {
		}
	}
}
