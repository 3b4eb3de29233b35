/*
 * Runs on the user detail handler after a follow request times out: it refreshes the follow state,
 * then shows an operation-timed-out toast.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.UserDetailActivity;

final class TimeoutToastTask implements Runnable {
    private FollowRequestCallback callback;

    TimeoutToastTask(FollowRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UserDetailActivity.refreshFollowState(callback.activity);
        Toast.makeText(callback.activity, "操作超时", Toast.LENGTH_SHORT).show();
    }
}
