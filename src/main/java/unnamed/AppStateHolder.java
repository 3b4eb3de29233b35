package unnamed;

import android.content.Context;

/**
 * App run state (singleton): the password-protected forum entered now.
 */
public final class AppStateHolder
{
    private static AppStateHolder instance;

    public Context context;

    /** The current forum's fid, -1 for none */
    public int currentIndex = -1;

    private AppStateHolder(Context context)
    {
        // Keeps only the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later ones are ignored.
     */
    public static synchronized AppStateHolder getInstance(Context context)
    {
        if (instance == null)
            instance = new AppStateHolder(context);
        return instance;
    }
}
