/*
 * Handles refresh and load-more gestures for whichever relation tab is current. It keeps per-tab
 * busy flags in the activity, so a tab starts no new request while either flag is set; a gesture
 * on a busy tab only shows a toast.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.RelationActivity;

public final class RelationPagingListener implements PullDownListener {
    private RelationActivity activity;

    public RelationPagingListener(RelationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        if (this.activity.loadingFlags[this.activity.currentIndex]) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (this.activity.loadingMoreFlags[this.activity.currentIndex]) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // Requests the page after the tab's current one (page 3 when page 2 is loaded) and
            // sets the load-more flag only after the call.
            RelationActivity.requestPage(this.activity, this.activity.currentIndex,
                    this.activity.pageNumbers[this.activity.currentIndex] + 1);
            this.activity.loadingMoreFlags[this.activity.currentIndex] = true;
        }
    }

    @Override
    public final void onRefresh() {
        if (this.activity.loadingFlags[this.activity.currentIndex]) {
            Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
        } else if (this.activity.loadingMoreFlags[this.activity.currentIndex]) {
            Toast.makeText(this.activity, "正在加载更多", Toast.LENGTH_SHORT).show();
        } else {
            // Refresh sets its flag before requesting page 1, the reverse of the load-more order.
            this.activity.loadingFlags[this.activity.currentIndex] = true;
            RelationActivity.requestPage(this.activity, this.activity.currentIndex, 1);
        }
    }
}
