package unnamed;

/**
 * Runs on the UI thread. Success sets needResult and flags 0; failure sets flags 2. The
 * list is refreshed in both cases.
 */
final class DataSetNotifyTask implements Runnable {
	private ActivityCallback owner;
	private Boolean loaded;

	DataSetNotifyTask(ActivityCallback activityCallback, Boolean success) {
		owner = activityCallback;
		loaded = success;
	}

	@Override
	public final void run() {
		// Auto-unboxing throws if loaded is null.
		if (loaded) {
			owner.activity.needResult = true;
			owner.callback.flags = 0;
		} else {
			owner.callback.flags = 2;
		}
		owner.activity.adapter.notifyDataSetChanged();
	}
}
