/*
 * Builds and starts an HTTP request for one page of a listing named by mod, sending the stored
 * session token. It returns the running HttpTask so the caller can reset it; results go to the
 * given listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ForumPageLoader {
  private static ForumPageLoader instance;
  public Context context;

  private ForumPageLoader(Context context) {
    super();
    this.context = context;
  }

  /**
   * Only the Context passed on the first call is kept, and later calls ignore their argument.
   */
  public static synchronized ForumPageLoader getInstance(Context context) {
    ForumPageLoader att;
    if (ForumPageLoader.instance == null) {
      ForumPageLoader.instance = new ForumPageLoader(context);
    }
    att = ForumPageLoader.instance;
    return att;
  }

  public final HttpTask requestPage(String mod, int page, TaskListener listener) {
    Map params = new LinkedHashMap();
    params.put("mod", mod);
    params.put("page", "" + page);
    SessionManager sessionManager = SessionManager.getInstance(context);
    // When no token is stored, the token parameter is still sent, with an empty value.
    params.put("token", new PrefsStore(sessionManager.context).
        prefs.getString("token", ""));
    // Mode "index" gets parser type 2. Every other mode, including null or empty, gets type 20.
    JsonResponseParser responseParser =
        !TextUtils.isEmpty(mod) && mod.equals("index") ? new JsonResponseParser(2) :
            new JsonResponseParser(20);
    HttpTask httpTask = new HttpTask(ApiUrls.getTipUrl(), params, 1, responseParser);
    httpTask.listeners.add(listener);
    httpTask.execute();
    return httpTask;
  }
}
