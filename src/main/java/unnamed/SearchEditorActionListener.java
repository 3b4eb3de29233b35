/*
 * Handles the keyboard action key in the search field. A search action clicks the submit button,
 * and every action hides the keyboard.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvelin.app.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The search action runs the same path as the submit button.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.activity.submitButton.performClick();
        }

        this.activity.hideKeyboard();
        // Returning true consumes every action, including ones other than search.
        return true;
    }
}
