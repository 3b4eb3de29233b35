/*
 * Turns the outcome of a user-list request into messages for the activity's handler: what 0 with
 * the stored type in arg1 and the Poll on success, -1 on timeout, -2 with the Throwable on error,
 * and -3 with the showingError flag on cancel. Each outcome except success first calls
 * scheduleRefresh.
 */
package unnamed;

import com.lanvelin.app.LBSUserActivity;

public final class LBSRequestCallback implements TaskListener {
    private LBSUserActivity activity;
    private int type;

    public LBSRequestCallback(LBSUserActivity lBSUserActivity, int i) {
       this.activity = lBSUserActivity;
        this.type =i;
    }

    @Override
    public final void onTimeout() {
        this.activity.scheduleRefresh();
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
    }

    @Override
    public final void onSuccess(Object obj) {
         Poll poll =(Poll) obj;
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, this.type, -1, poll));
    }

    @Override
    public final void onError(Throwable th) {
        this.activity.scheduleRefresh();
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, 1, th));
    }

    @Override
    public final void onCancel() {
        this.activity.scheduleRefresh();
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, -1, 1, Boolean.valueOf(this.activity.showingError)));
    }
}
