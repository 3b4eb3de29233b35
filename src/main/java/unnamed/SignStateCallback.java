package unnamed;

import com.lanvelin.app.MainTabActivity;

public final class SignStateCallback implements TaskListener {
    final MainTabActivity activity;

    public SignStateCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onSuccess(Object data) {
        Counters counters = (Counters) data;
        this.activity.handler.post(new SignStateSaver(this, counters));
    }

    @Override
    public final void onError(Throwable error) {
    }

    @Override
    public final void onCancel() {
    }
}
