package unnamed;

import com.lanvelin.app.MoreActivity;

/**
 * Wraps the settings activity for the text size callback.
 */
public final class ActivityHolder2 {
    public final MoreActivity activity;

    public ActivityHolder2(MoreActivity moreActivity) {
        activity = moreActivity;
    }
}
