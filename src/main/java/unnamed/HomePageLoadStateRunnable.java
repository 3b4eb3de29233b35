/*
 * Ends whichever home page load is marked as running and clears its flag, refresh taking
 * precedence over load-more, then allows further load-more only while pages remain.
 */
package unnamed;

import com.lanvelin.app.HomePageVActivity;

public final class HomePageLoadStateRunnable implements Runnable {
    private HomePageVActivity activity;
    public HomePageLoadStateRunnable(HomePageVActivity homePageActivity) {
        this.activity = homePageActivity;
    }
    @Override
    public final void run() {
        if (this.activity.created) {
            this.activity.pullContainer.finishRefresh();
            this.activity.created = false;
        } else if (this.activity.loadingHot) {
            this.activity.pullContainer.finishLoadMore();
            this.activity.loadingHot = false;
        }
        // Example: on page 2 of 3 load-more stays enabled; on page 3 of 3 it is turned off.
        if (this.activity.currentPage < this.activity.totalPages) {
            this.activity.pullContainer.setMore(true);
        } else {
            this.activity.pullContainer.setMore(false);
        }
    }
}
