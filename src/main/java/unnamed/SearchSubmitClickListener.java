/*
 * Starts a new search from page 1 when the entered text is not blank and differs from the last
 * keyword. The keyboard is hidden on every click.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.SearchActivity;

public final class SearchSubmitClickListener implements View.OnClickListener {
    private SearchActivity activity;

    public SearchSubmitClickListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String text = this.activity.searchInput.getText().toString();
        // Blank text such as "  " is skipped, and repeating the same keyword starts no request.
        // The stored keyword is the untrimmed text.
        if (!text.trim().equals("") && (this.activity.keyword == null || !this.activity.keyword.equals(text))) {
            this.activity.page = 1;
            this.activity.keyword = text;
            SearchActivity.doSearch(this.activity, this.activity.page, text);
        }

        this.activity.hideKeyboard();
    }
}
