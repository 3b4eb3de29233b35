/*
 * Shows the clear button whenever the search text becomes non-empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanvelin.app.SearchActivity;

public final class SearchTextWatcher implements TextWatcher {
    private SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable text) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // This watcher never hides the button, even when the text is emptied.
        if (text.length() > 0) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
