package unnamed;

/**
 * Runs on the UI thread. Success sets needResult and flags 0; failure sets flags 2. The
 * list is refreshed in both cases.
 */
final class DataSetNotifyTask implements Runnable {
	private ChatSendCallback owner;
	private Boolean loaded;

	DataSetNotifyTask(ChatSendCallback activityCallback, Boolean success) {
		owner = activityCallback;
		loaded = success;
	}

	@Override
	public final void run() {
		// Auto-unboxing throws if loaded is null.
		if (loaded) {
			owner.activity.needResult = true;
			owner.message.flags = 0;
		} else {
			owner.message.flags = 2;
		}
		owner.activity.adapter.notifyDataSetChanged();
	}
}
