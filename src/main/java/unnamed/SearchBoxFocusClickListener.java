/*
 * Click handler that focuses the search field and opens the soft keyboard on it, so a click on
 * this view starts text entry.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.SearchActivity;

public final class SearchBoxFocusClickListener implements View.OnClickListener {
    private SearchActivity activity;

    public SearchBoxFocusClickListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchInput.requestFocus();
        this.activity.showKeyboard(this.activity.searchInput);
    }
}
