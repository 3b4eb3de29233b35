package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide registry of activities keyed by their toString() value. The LinkedHashMap keeps
 * entries in the order they were first added.
 */
public final class ActivityRegistry {
    private static ActivityRegistry instance;
    public Map activityMap = new LinkedHashMap();
    Context context;

    private ActivityRegistry(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance. Only the context from the first call is kept; later
     * contexts are ignored.
     */
    public static synchronized ActivityRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityRegistry(context);
        }
        return instance;
    }

    /**
     * Adds the activity only if its key is absent, so an existing entry is never replaced.
     */
    public final void onActivityCreated(Activity activity) {
        ActivityHolder holder;
        // Keys are toString() values, so two activities with the same string share one entry.
        if (this.activityMap.containsKey(activity.toString())) {
            activityMap.get(activity.toString());
        } else {
            holder = new ActivityHolder(activity);
            activityMap.put(activity.toString(), holder);
        }
    }

    /**
     * Same add-if-absent rule as onActivityCreated.
     */
    public final void onActivityStarted(Activity activity) {
        ActivityHolder holder;
        if (this.activityMap.containsKey(activity.toString())) {
            activityMap.get(activity.toString());
        } else {
            holder = new ActivityHolder(activity);
            activityMap.put(activity.toString(), holder);
        }
    }

    /**
     * Same add-if-absent rule as onActivityCreated.
     */
    public final void onActivityResumed(Activity activity) {
        ActivityHolder holder;
        if (this.activityMap.containsKey(activity.toString())) {
            activityMap.get(activity.toString());
        } else {
            holder = new ActivityHolder(activity);
            activityMap.put(activity.toString(), holder);
        }
    }

    /**
     * Same add-if-absent rule as onActivityCreated.
     */
    public final void onActivityPaused(Activity activity) {
        ActivityHolder holder;
        if (this.activityMap.containsKey(activity.toString())) {
            activityMap.get(activity.toString());
        } else {
            holder = new ActivityHolder(activity);
            activityMap.put(activity.toString(), holder);
        }
    }

    /**
     * Same add-if-absent rule as onActivityCreated.
     */
    public final void onActivityDestroyed(Activity activity) {
        ActivityHolder holder;
        if (this.activityMap.containsKey(activity.toString())) {
            activityMap.get(activity.toString());
        } else {
            holder = new ActivityHolder(activity);
            activityMap.put(activity.toString(), holder);
        }
    }
}
