/*
 * Turns a load-more gesture into a search for the next page with the same keyword, for example
 * page 3 after page 2. Refresh gestures are ignored.
 */
package unnamed;

import com.lanvelin.app.SearchActivity;

public final class SearchLoadMoreListener implements PullDownListener {
    private SearchActivity activity;

    public SearchLoadMoreListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        SearchActivity.prepareLoadMore();
        SearchActivity.doSearch(this.activity, this.activity.page + 1, this.activity.keyword);
    }

    @Override
    public final void onRefresh() {
    }
}
