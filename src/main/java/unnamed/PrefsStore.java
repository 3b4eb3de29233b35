/*
 * Wraps a SharedPreferences opened in private mode, named after the app's package by default or by
 * the given name, holding the token, uid and other session keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * SharedPreferences存储器。
 *
 */
public final class PrefsStore
{
    public SharedPreferences prefs;

    public PrefsStore(Context context)
    {
        this.prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    public PrefsStore(Context context, String prefsPath)
    {
        this.prefs = context.getSharedPreferences(prefsPath, Context.MODE_PRIVATE);
    }
}
