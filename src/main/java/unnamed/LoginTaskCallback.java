package unnamed;

import com.lanvelin.app.LoginActivity;

/**
 * Relays login results to the activity handler: 0 for success with the cache entry, -1 for
 * timeout, -2 for error.
 */
public final class LoginTaskCallback implements TaskListener {
    private LoginActivity activity;

    public LoginTaskCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, 0, 1));
    }

    @Override
    public final void onSuccess(Object data) {
        final CacheEntry entry = (CacheEntry) data;
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, entry));
    }

    @Override
    public final void onError(Throwable error) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, 0, 1, error));
    }

    /**
     * Cancel sends no message.
     */
    @Override
    public final void onCancel() {
    }
}
