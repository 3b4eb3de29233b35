package unnamed;

import com.lanvelin.app.HomePageVActivity;

/**
 * Task listener that forwards load results to the activity handler as messages.
 */
public final class HomePageVLoadCallback implements TaskListener {
    private HomePageVActivity activity;
    private boolean refresh;

    public HomePageVLoadCallback(HomePageVActivity homePageActivity, boolean z) {
        this.activity = homePageActivity;
        this.refresh = z;
    }

    @Override
    public final void onTimeout() {
        // what -1 means timeout; arg2 is 0 for a refresh and 1 otherwise, so the handler can
        // tell the two apart.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, this.refresh ? 0 : 1));
        // scheduleRefresh follows the message on timeout and error but comes before it on cancel.
        // Success never calls it.
        HomePageVActivity.scheduleRefresh(this.activity);
    }

    @Override
    public final void onSuccess(Object o) {
        // The cast fails when the task result is not a Section.
        Section section = (Section) o;
        // what 1 carries one loaded Section as obj.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, -1, this.refresh ? 0 : 1,section));
    }

    @Override
    public final void onError(Throwable throwable) {
        // what -2 carries the Throwable; the activity also reschedules its load-state update, as
        // on timeout.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, this.refresh ? 0 : 1, throwable));
        HomePageVActivity.scheduleRefresh(this.activity);
    }

    @Override
    public final void onCancel() {
        HomePageVActivity.scheduleRefresh(this.activity);
        // Cancel always sends arg2 0, whatever the refresh flag is.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, -1, 0));
    }
}
