/*
 * Runs on the user detail activity's handler after a follow request is cancelled, and refreshes
 * that activity's follow state.
 */
package unnamed;

import com.lanvelin.app.UserDetailActivity;

final class DismissLoadingTask implements Runnable {
    private FollowRequestCallback callback;

    DismissLoadingTask(FollowRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UserDetailActivity.refreshFollowState(callback.activity);
    }
}
