package unnamed;

import com.lanvelin.app.MainTabActivity;

/**
 * Runs checkUpdate with the received version info once the activity handler gets to it.
 */
final class UpdateResultRunnable implements Runnable {
    private UpdateCheckCallback onSuccess;
    private VersionInfo data;

    UpdateResultRunnable(UpdateCheckCallback updateCheckCallback, VersionInfo versionInfo) {
        this.onSuccess = updateCheckCallback;
        this.data = versionInfo;
    }

    @Override
    public final void run() {
        MainTabActivity.checkUpdate(this.onSuccess.activity, this.data);
    }
}
