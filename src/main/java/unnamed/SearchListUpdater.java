/*
 * Runnable that ends a load-more gesture on the search list. Load-more stays on while page is
 * below totalPages: on for page 2 of 3, off for 3 of 3.
 */
package unnamed;

import com.lanvelin.app.SearchActivity;

public final class SearchListUpdater implements Runnable {
    private SearchActivity activity;

    public SearchListUpdater(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadMoreView.finishLoadMore();
        if (this.activity.page < this.activity.totalPages) {
            this.activity.loadMoreView.setMore(true);
        } else {
            this.activity.loadMoreView.setMore(false);
        }

    }
}
