/*
 * Singleton that saves one user's message list as JSON in shared preferences under "msg_" plus the
 * uid, for example "msg_42" for uid 42. Each save replaces the earlier list through a synchronous
 * commit, and only the Context passed on the first getInstance call is kept.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public final class MessageCache {
  private static MessageCache instance;
  public Context context;

  private MessageCache(Context context) {
    super();
    this.context = context;
  }

  public static synchronized MessageCache getInstance(Context context) {
    MessageCache att;
    if (MessageCache.instance == null) {
      MessageCache.instance = new MessageCache(context);
    }
    att = MessageCache.instance;
    return att;
  }

  public final void saveMessages(int uid, List messages) {
    PrefsStore prefsStore = new PrefsStore(context);
    String key = "msg_" + uid;
    String json = BfdMessage.toJson(messages);
    SharedPreferences.Editor toPreferences = prefsStore.prefs.edit().
        putString(key, json);
    toPreferences.commit();
  }
}
