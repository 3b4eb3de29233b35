/*
 * Forwards the announcement request's outcome to HomePageActivity's handler with arg1 -1. Success
 * carries the Section and error carries the Throwable.
 */
package unnamed;

import com.lanvelin.app.HomePageActivity;

/**
 * Task listener of the "index" announcement request: forwards the result to the activity handler
 * as messages (1 = Section, -1 timeout, -2 error, -3 cancel).
 */
public final class HomePageLoadCallback implements TaskListener {
    private HomePageActivity activity;
    /**
     * Chosen at construction. It becomes arg2 of the timeout, success and error messages: 0 when
     * true, 1 when false.
     */
    private boolean refresh;

    public HomePageLoadCallback(HomePageActivity homePageActivity, boolean z) {
        this.activity = homePageActivity;
        this.refresh = z;
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, this.refresh ? 0 : 1));
    }

    @Override
    public final void onSuccess(Object o) {
        Section section = (Section) o;
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, -1, this.refresh ? 0 : 1, section));
    }

    @Override
    public final void onError(Throwable throwable) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, this.refresh ? 0 : 1, throwable));
    }

    @Override
    public final void onCancel() {
        // Cancel always sends arg2 0, whatever the refresh flag is.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, -1, 0));
    }
}
