package unnamed;

import com.lanvelin.app.MainTabActivity;

/**
 * Only success acts: the version info goes to MainTabActivity.checkUpdate on the handler's thread.
 * Other outcomes are only logged.
 */
public final class UpdateCheckCallback implements TaskListener {
    final MainTabActivity activity;

    public UpdateCheckCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeout() {
        Logger.info("MainTabActivity", "checkupdate error onTaskTimeout");
    }

    @Override
    public final void onSuccess(Object data) {
        VersionInfo versionInfo = (VersionInfo) data;
        this.activity.handler.post(new UpdateResultRunnable(this, versionInfo));
    }

    @Override
    public final void onError(Throwable error) {
        Logger.infoWithThrowable("MainTabActivity", "checkupdate error", error);
    }

    @Override
    public final void onCancel() {
        Logger.info("MainTabActivity", "checkupdate error onTaskCancel");
    }
}
