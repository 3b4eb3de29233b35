/*
 * Forwards each Message to the given activity's handleMessage; with no Looper passed, it delivers
 * on the thread that constructed it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelin.app.BaseActivity;

public final class ActivityMessageHandler extends Handler {
	private BaseActivity activity;

	public ActivityMessageHandler(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		this.activity.handleMessage(paramMessage);
	}
}
