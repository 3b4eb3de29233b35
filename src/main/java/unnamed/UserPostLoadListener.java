/*
 * Starts refresh and load-more requests for the user post list. Here loading marks a refresh of
 * page 1 and refreshing marks a load of the next page. While either flag is set, a new request
 * only shows a toast.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.UserPostActivity;

public final class UserPostLoadListener implements PullDownListener {
    private UserPostActivity activity;

    public UserPostLoadListener(UserPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (activity.loading) {
            Toast.makeText(activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (activity.refreshing) {
            Toast.makeText(activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            activity.loading = true;
            UserPostActivity.requestPage(activity, 1);
        }
    }

    @Override
    public final void onLoadMore() {
        if (activity.loading) {
            Toast.makeText(activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (activity.refreshing) {
            Toast.makeText(activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before the request, so a second swipe during the load is rejected.
            activity.refreshing = true;
            UserPostActivity.requestPage(activity, activity.currentPage + 1);
        }
    }
}
