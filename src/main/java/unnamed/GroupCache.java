/*
 * Keeps the user's groups and the full group list as JSON arrays in shared preferences, and sends
 * group actions to the server. saveMyGroups writes the list and then a timestamp, and
 * isCacheExpired compares that timestamp with the current time. The two readers rebuild Forum
 * objects from the stored JSON. groupAction starts an HttpTask at once and returns it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class GroupCache {
  private static GroupCache instance;
  public Context context;

  private GroupCache(Context context) {
    super();
    this.context = context;
  }

  /**
   * Only the Context passed on the first call is kept.
   */
  public static synchronized GroupCache getInstance(Context context) {
    GroupCache att;
    if (GroupCache.instance == null) {
      GroupCache.instance = new GroupCache(context);
    }
    att = GroupCache.instance;
    return att;
  }

  public final List getMyGroups() {
    // The default "[]" makes a list that was never saved read as empty.
    String json = new PrefsStore(context).prefs.getString("my_groups", "[]");
    List list = new ArrayList();
    // A malformed entry stops parsing without an error. Items read before it are kept and the rest
    // are dropped.
    try {
      JSONArray arr = new JSONArray(json);
      for (int i = 0; i < arr.length(); ++i)
        list.add(Forum.fromJson(arr.getJSONObject(i).toString()));
    } catch (JSONException ignored) {
    }
    return list;
  }

  public final HttpTask groupAction(int fid, String action,
      TaskListener listener) {
    String action2 = "group_action";
    Map params = new LinkedHashMap();
    params.put("mod", action2);
    params.put("fid", "" + fid);
    params.put("action", action);
    SessionManager sessionManager = SessionManager.getInstance(context);
    params.put("token", new PrefsStore(sessionManager.context).
        prefs.getString("token", ""));
    // The request uses parser type 7, and the listener is added before execute so it cannot miss
    // the outcome.
    HttpTask httpTask = new HttpTask(ApiUrls.getAvatarUrl(), params, 1, new JsonResponseParser(7));
    httpTask.listeners.add(listener);
    httpTask.execute();
    return httpTask;
  }

  public final void saveMyGroups(List groups) {
    JSONArray arr = new JSONArray();
    Iterator iter = groups.iterator();
    while (iter.hasNext())
      arr.put(Forum.toJson((Forum) iter.next()));
    PrefsStore prefsStore = new PrefsStore(context);
    // The list and the timestamp are committed separately and synchronously, with the list first.
    SharedPreferences.Editor toPreferences = prefsStore.prefs.edit().putString("my_groups", arr.toString());
    toPreferences.commit();
    long nowMillis = System.currentTimeMillis();
    SharedPreferences.Editor editPreferences = prefsStore.prefs.edit();
    toPreferences = editPreferences.putLong("cache_point", nowMillis);
    toPreferences.commit();
  }

  public final boolean isCacheExpired() {
    Context myContext = this.context;
    PrefsStore pStore = new PrefsStore(myContext);
    long timePoint = pStore.prefs.getLong("cache_point", 0);
    long nowMillis = System.currentTimeMillis();
    // 300000 ms is five minutes, and a missing timestamp defaults to 0, so it counts as expired.
    // For example, data saved at time T is fresh at T+299999 and expired at T+300001.
    boolean timePass = nowMillis - timePoint > 300000;
    return timePass;
  }

  public final List getAllGroups() {
    // This reads the groups_all key with the same empty and malformed-input rules as getMyGroups.
    String json = new PrefsStore(context).prefs.getString("groups_all", "[]");
    List list = new ArrayList();
    try {
      JSONArray arr = new JSONArray(json);
      for (int i = 0; i < arr.length(); ++i)
        list.add(Forum.fromJson(arr.getJSONObject(i).toString()));
    } catch (JSONException ignored) {
    }
    return list;
  }
}
