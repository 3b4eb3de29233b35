/*
 * When the say-words input gains focus, its hint and the default say-words text are cleared.
 * Losing focus changes nothing, so the hint does not come back.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.SignActivity;

public final class SignFocusChangeListener implements View.OnFocusChangeListener {
    private SignActivity activity;

    public SignFocusChangeListener(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.sayWordsInput.setHint("");
            this.activity.defaultSayWords = "";
        }

    }
}
