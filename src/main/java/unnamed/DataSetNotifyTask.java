package unnamed;

/**
 * Runs on the UI thread. Success sets dataLoaded and loadState 0; failure sets loadState 2. The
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
			owner.activity.dataLoaded = true;
			owner.callback.loadState = 0;
		} else {
			owner.callback.loadState = 2;
		}
		owner.activity.adapter.notifyDataSetChanged();
	}
}
