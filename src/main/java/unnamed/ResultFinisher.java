/*
 * Sets RESULT_OK on the toggle post activity and then finishes it, so the activity that started it
 * receives an OK result.
 */
package unnamed;

import android.app.Activity;

import com.lanvelin.app.TogglePostActiveActivity;

/**
 * 页面结束
 *
 */
public final class ResultFinisher implements Runnable {
	private TogglePostActiveActivity activity;
	
	public ResultFinisher(TogglePostActiveActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
