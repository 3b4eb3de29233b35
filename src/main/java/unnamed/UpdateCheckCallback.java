package unnamed;

import com.lanvelin.app.MainTabActivity;

public final class UpdateCheckCallback implements TaskListener {
    final MainTabActivity activity;

    public UpdateCheckCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskTimeout() {
        Logger.info("MainTabActivity", "checkupdate error onTaskTimeout");
    }

    @Override
    public final void onTaskSuccess(Object data) {
        VersionInfo versionInfo = (VersionInfo) data;
        this.activity.handler.post(new UpdateResultRunnable(this, versionInfo));
    }

    @Override
    public final void onTaskError(Throwable error) {
        Logger.infoWithThrowable("MainTabActivity", "checkupdate error", error);
    }

    @Override
    public final void onTaskCancel() {
        Logger.info("MainTabActivity", "checkupdate error onTaskCancel");
    }
}
