package unnamed;

import android.app.Activity;

/**
 * Wraps a single Activity so it can be stored as a map value.
 */
public final class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
