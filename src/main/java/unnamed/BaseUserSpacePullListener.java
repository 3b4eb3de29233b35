/*
 * Turns pull-to-refresh and load-more gestures into page requests on the shared activity, using
 * its two busy flags so a gesture starts nothing while either flag is set and only shows a short
 * toast.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.BaseUserSpaceActivity;

public final class BaseUserSpacePullListener implements PullDownListener {
    private BaseUserSpaceActivity activity;

    public BaseUserSpacePullListener(BaseUserSpaceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        if (this.activity.loadingMore) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (this.activity.refreshing) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // Sets the refreshing flag and asks for the page after currentPage; for example, with
            // page 3 shown it loads page 4.
            this.activity.refreshing = true;
            this.activity.loadPage(this.activity.currentPage + 1);
        }
    }

    @Override
    public final void onRefresh() {
        if (this.activity.loadingMore) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (this.activity.refreshing) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // A refresh sets loadingMore and restarts from page 1.
            this.activity.loadingMore = true;
            this.activity.loadPage(1);
        }
    }
}
