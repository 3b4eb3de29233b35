/*
 * Enables the chat send button only while the input box holds text other than whitespace. The
 * check runs after every edit, and the two earlier callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lanvelin.app.ChatActivity;

/**
 * The send button is enabled only while the input box has text.
 */
public final class InputTextWatcher implements TextWatcher {
    private ChatActivity activity;

    public InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming means input of only spaces or newlines, such as "  ", leaves the button
        // disabled.
        this.activity.sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
