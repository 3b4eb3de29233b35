package unnamed;

import com.baidu.location.BDLocation;
import com.lanvelin.app.LBSUserActivity;

public final class LBSLocationHandler {

	private LBSUserActivity activity;

	public LBSLocationHandler(LBSUserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Acts only while locating is on. Locating is turned off first, so later fixes in the same run
	 * are ignored.
	 */
	public final void onLocationReceived(BDLocation location) {

		if (LBSUserActivity.isLocating(this.activity)) {
			LBSUserActivity.stopLocating(this.activity);

			// Coordinates are stored as strings, e.g. a longitude of 116.404 becomes "116.404".
			this.activity.longitude = (location.getLongitude() + "");
			this.activity.latitude = (location.getLatitude() + "");

			Logger.info("LBSUserActivity", "lo:" + this.activity.longitude + " la:" + this.activity.latitude);

			// Also stops the Baidu client, so no further fixes arrive.
			LocationManager.getInstance().locationClient.stop();
			this.activity.handler.sendEmptyMessage(1);
		}
	}
}
