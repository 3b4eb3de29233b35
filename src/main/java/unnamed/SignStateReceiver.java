/*
 * Calls MoreActivity.refreshSign whenever a sign-state-changed broadcast arrives; other actions
 * are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelin.app.MoreActivity;

public final class SignStateReceiver extends BroadcastReceiver {
	private MoreActivity activity;

	public SignStateReceiver(MoreActivity paramMoreActivity) {
		this.activity = paramMoreActivity;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		// The constant comes first in equals, so an intent with no action is simply ignored.
		if ("com.bfd.app.action.signstatechanged".equals(paramIntent.getAction())) {
			paramIntent.getIntExtra("signstate", 0);
			MoreActivity.refreshSign(this.activity);
		}
	}
}
