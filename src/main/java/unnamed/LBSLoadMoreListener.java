/*
 * Loads the next page of users when the list is pulled up; a pull-down refresh does nothing here.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.LBSUserActivity;

public final class LBSLoadMoreListener implements PullDownListener {
    private LBSUserActivity activity;

    public LBSLoadMoreListener(LBSUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // The loadingMore flag blocks a second load while one is running.
        if (this.activity.loadingMore) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.loadingMore = true;
            // This asks for the page after the last one loaded, so after page 2 it requests page
            // 3.
            LBSUserActivity.loadUsers(this.activity, this.activity.currentPage + 1);
        }

    }
}
