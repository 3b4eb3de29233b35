package unnamed;

/**
 * Only logs the result of the permission config update.
 */
public final class PermissionConfigCallback implements TaskListener {
    public PermissionConfigCallback() {
    }

    @Override
    public final void beforeExecute() {
    }

    @Override
    public final void afterExecute() {
    }

    @Override
    public final void onComplete(Object result) {
        Logger.info("PermissionConfig", "updatePerConfig success");
    }

    @Override
    public final void onError(Throwable error) {
        Logger.infoWithThrowable("PermissionConfig", "updatePerConfig error", error);
    }
}
