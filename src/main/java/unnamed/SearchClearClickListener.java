/*
 * Empties the search field and hides the clear button; the search text watcher shows the button
 * again once text is typed.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.SearchActivity;

public final class SearchClearClickListener implements View.OnClickListener {
    private SearchActivity activity;

    public SearchClearClickListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchInput.setText("");
        this.activity.clearButton.setVisibility(View.GONE);
    }
}
