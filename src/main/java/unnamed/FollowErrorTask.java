/*
 * Runs on the user detail activity's handler after a follow request fails: it refreshes the follow
 * state and shows an operation-failed toast.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.UserDetailActivity;

final class FollowErrorTask implements Runnable {
    private FollowRequestCallback callback;
    private Throwable error;

    FollowErrorTask(FollowRequestCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        UserDetailActivity.refreshFollowState(callback.activity);

        // Only a DetailedException has its message appended to the toast; any other error shows
        // the plain text.
        if (error instanceof DetailedException) {
            Toast.makeText(callback.activity, "操作失败:" + error.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(callback.activity, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }
}
