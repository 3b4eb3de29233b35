/*
 * Task listener for the permission config update that only logs. Success and error each write a
 * log line, and timeout and cancel do nothing.
 */
package unnamed;

public final class PermissionConfigCallback implements TaskListener {
    public PermissionConfigCallback() {
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(Object result) {
        Logger.info("PermissionConfig", "updatePerConfig success");
    }

    @Override
    public final void onError(Throwable error) {
        Logger.infoWithThrowable("PermissionConfig", "updatePerConfig error", error);
    }
}
