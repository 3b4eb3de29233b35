/*
 * Leaves the splash screen by starting the next activity, which it picks from the stored
 * permission config.
 */
package unnamed;

import android.content.Intent;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.MainTabActivity;
import com.lanvelin.app.SplashActivity;
import com.lanrimex.app.R;

public final class SplashJumpTask implements Runnable {
	
	private SplashActivity activity;
	
	public SplashJumpTask(SplashActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		PermissionConfig config = PermissionConfig.getInstance(activity);
		// When check 1 fails, the main tab screen opens; when it passes, the login screen opens
		// with a slide animation.
		if (!config.checkPermission(1)) {
			Intent intent = new Intent(activity, MainTabActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(
					R.anim.slide_bottom_in, R.anim.slide_up_out);
		}
	}
	
}
