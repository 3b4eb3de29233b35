/*
 * Drives pull-down refresh and pull-up load-more on the home page, using the activity's created
 * and loadingHot flags so that only one load runs at a time. A refresh reloads page 1, and
 * load-more asks for the page after currentPage. While either load is running, a new request gets
 * a toast instead.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.HomePageVActivity;

public final class HomePageRefreshListener implements PullDownListener {
    private HomePageVActivity activity;
    public HomePageRefreshListener(HomePageVActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public final void onRefresh() {
        if (this.activity.created) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (this.activity.loadingHot) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
            // The load-state runnable ends only the load-more, so the refused pull is ended here.
            this.activity.pullContainer.finishRefresh();
        } else {
            // The flag is set before the load starts, so a second pull during the request is
            // refused; HomePageLoadStateRunnable clears it when it runs.
            this.activity.created = true;
            HomePageVActivity.loadPage(this.activity, 1);
        }
    }

    @Override
    public final void onLoadMore() {
        if (this.activity.created) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (this.activity.loadingHot) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // Example: with currentPage 2, this requests page 3.
            this.activity.loadingHot = true;
            HomePageVActivity.loadPage( this.activity, this.activity.currentPage + 1);
        }
    }
}
