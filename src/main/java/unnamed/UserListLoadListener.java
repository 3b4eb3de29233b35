package unnamed;

import android.widget.Toast;

import com.lanvelin.app.UserListActivity;

public final class UserListLoadListener implements PullDownListener {
    private UserListActivity activity;

    public UserListLoadListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // The same flag guards load-more, so a second request while loading is refused.
        if (activity.refreshing) {
            Toast.makeText(activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            UserListActivity.loadPageFromActivity(activity, activity.page + 1);
            // Set after the request starts. UserListFinishLoadTask clears it.
            activity.refreshing = true;
        }
    }
}
