package unnamed;

import com.lanvelin.app.MainTabActivity;

public final class UnreadCountCallback2 implements TaskListener {
    final MainTabActivity activity;

    public UnreadCountCallback2(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskTimeout() {
    }

    @Override
    public final void onTaskSuccess(Object data) {
        Counters counters = (Counters) data;
        this.activity.handler.post(new UnreadCountUpdater(this, counters));
    }

    @Override
    public final void onTaskError(Throwable error) {
    }

    @Override
    public final void onTaskCancel() {
    }
}
