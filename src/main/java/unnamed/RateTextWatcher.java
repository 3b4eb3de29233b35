/*
 * Keeps a Profile's count in step with its input field by parsing the text after each change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class RateTextWatcher implements TextWatcher {
    private Profile rateItem;

    RateTextWatcher(Profile profile) {
        rateItem = profile;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // It parses the whole current text, not just the changed span, with 0 as the default.
        rateItem.count = ValueParser.parseInt(editable.toString(), 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
