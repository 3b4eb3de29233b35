/*
 * Relays the outcome of one user-space request to the activity's handler as Messages, so the
 * activity reacts on the handler's thread. Error, cancel and timeout also call postRefresh right
 * after posting; success does not call it here.
 */
package unnamed;

import com.lanvelin.app.BaseUserSpaceActivity;

public final class BaseUserSpaceRequestCallback implements TaskListener {
    private BaseUserSpaceActivity activity;
    private int index;

    public BaseUserSpaceRequestCallback(BaseUserSpaceActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onError(Throwable error) {
        // what -2 carries the Throwable, -3 marks the cancel and -1 the timeout.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, 1, error));
        // Each failure outcome sends arg1 -1 and arg2 1; only error attaches an obj.
        BaseUserSpaceActivity.postRefresh(this.activity);
    }

    @Override
    public final void onCancel() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, -1, 1));
        BaseUserSpaceActivity.postRefresh(this.activity);
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
        BaseUserSpaceActivity.postRefresh(this.activity);
    }

    @Override
    public final void onSuccess(Object result) {
        UserProfile profile = (UserProfile) result;
        // Success uses what 0 and puts the constructor's index in arg1 and the UserProfile in obj,
        // so the handler can tell the result apart by index.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, this.index, -1, profile));
    }
}
