/*
 * Holds a MoreActivity so switch clicks can update its flow-mode tip.
 */
package unnamed;

import com.lanvelin.app.MoreActivity;

public final class ActivityRef {
    public final MoreActivity activity;

    public ActivityRef(MoreActivity moreActivity) {
        activity = moreActivity;
    }
}
