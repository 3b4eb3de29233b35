/*
 * Wraps a MoreActivity so the text-size popup can save and show choices.
 */
package unnamed;

import com.lanvelin.app.MoreActivity;

public final class MoreActivityHolder {
    public final MoreActivity activity;

    public MoreActivityHolder(MoreActivity moreActivity) {
        activity = moreActivity;
    }
}
