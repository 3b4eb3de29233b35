/*
 * Runnable that ends the pull gesture for one relation tab and updates whether more pages remain,
 * but only when that tab is still the current one.
 */
package unnamed;

import com.lanvelin.app.RelationActivity;

public final class RelationListUpdater implements Runnable {
    private RelationActivity activity;
    private int index;

    public RelationListUpdater(RelationActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        // For a tab the user has left, nothing happens and that tab's flags stay set, so this run
        // cannot stop another tab's spinner.
        if (this.activity.currentIndex == this.index) {
            // Refresh is checked first, and only one flag is cleared per run.
            if (this.activity.loadingFlags[this.index]) {
                this.activity.pagingView.finishRefresh();
                this.activity.loadingFlags[this.index] = false;
            } else if (this.activity.loadingMoreFlags[this.index]) {
                this.activity.pagingView.finishLoadMore();
                this.activity.loadingMoreFlags[this.index] = false;
            }

            // More pages remain while the page number is below the total. For example, page 2 of 5
            // keeps load-more on, and page 5 of 5 turns it off.
            if (this.activity.pageNumbers[this.index] < this.activity.totalPageCounts[this.index]) {
                this.activity.pagingView.setMore(true);
            } else {
                this.activity.pagingView.setMore(false);
            }
        }

    }
}
