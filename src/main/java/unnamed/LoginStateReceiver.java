/*
 * Closes the post detail page when a login-state broadcast arrives, the session is logged in, and
 * the activity reports a login pending.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelin.app.PostDetailPageActivity;

public final class LoginStateReceiver extends BroadcastReceiver {
	private PostDetailPageActivity activity;

	public LoginStateReceiver(PostDetailPageActivity paramPostDetailPageActivity) {
		this.activity = paramPostDetailPageActivity;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ("com.bfd.app.action.loginstatechanged".equals(paramIntent.getAction())) {
			// Login is checked first, so isLoginPending is only consulted once logged in; a logout
			// broadcast leaves the page open.
			if ((SessionManager.getInstance(paramContext).isLoggedIn()) && (PostDetailPageActivity.isLoginPending(this.activity)))
				this.activity.finish();
		}
	}
}
