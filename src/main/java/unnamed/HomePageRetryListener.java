/*
 * Reloads the current home page on click, but only when there is no request yet or the last one
 * was cancelled or completed, so a request still pending is not duplicated.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.HomePageVActivity;

public final class HomePageRetryListener implements View.OnClickListener {
    private HomePageVActivity activity;
    public HomePageRetryListener(HomePageVActivity homePageActivity) {
        this.activity=homePageActivity;
    }

    @Override
    public final void onClick(View view) {
        HttpTask httpTask=this.activity.getCurrentRequest();
        if (httpTask== null || (httpTask.cancelled || httpTask.completed)) {
            HomePageVActivity.loadPage(this.activity, this.activity.currentPage);
        }
    }
}
