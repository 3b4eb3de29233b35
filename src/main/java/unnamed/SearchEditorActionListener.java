package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lanvelin.app.SearchActivity;

/**
 * Keyboard action handler for the search box.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Action id 3 is IME_ACTION_SEARCH; it runs the same path as the submit button.
        if (actionId == 3) {
            this.activity.submitButton.performClick();
        }

        this.activity.hideKeyboard();
        // Returning true consumes every action, and the keyboard is always hidden.
        return true;
    }
}
