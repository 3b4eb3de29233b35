/*
 * Retries the search with the current page and keyword, but only when no request is in flight.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.SearchActivity;

public final class SearchRetryClickListener implements View.OnClickListener {
    private SearchActivity activity;

    public SearchRetryClickListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HttpTask request = this.activity.getCurrentRequest();
        boolean running;
        // A request counts as running only when it exists and is neither cancelled nor completed;
        // a null request lets the retry go ahead.
        if (request == null || request.cancelled || request.completed) {
            running = false;
        } else {
            running = true;
        }

        if (!running) {
            SearchActivity.doSearch(this.activity, this.activity.page, this.activity.keyword);
        }

    }
}
