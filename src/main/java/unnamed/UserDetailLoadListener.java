/*
 * Handles pull-to-refresh and load-more for the user detail list. The activity's refreshing and
 * loadingMore flags keep more than one load from running at a time, and a blocked request gets a
 * toast instead.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.UserDetailActivity;

public final class UserDetailLoadListener implements PullDownListener {
    private UserDetailActivity activity;

    public UserDetailLoadListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (activity.refreshing) {
            Toast.makeText(activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (activity.loadingMore) {
            Toast.makeText(activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before page 1 is requested, so a second pull during the load is
            // rejected.
            activity.refreshing = true;
            UserDetailActivity.loadPage(activity, 1);
        }
    }

    @Override
    public final void onLoadMore() {
        if (activity.refreshing) {
            Toast.makeText(activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (activity.loadingMore) {
            Toast.makeText(activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // Requests the page after the current one, for example page 2 when page is 1.
            UserDetailActivity.loadPage(activity, activity.page + 1);
            activity.loadingMore = true;
        }
    }
}
