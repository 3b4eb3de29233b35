/*
 * Process-wide holder of the Context and the shared executor used by HttpTask. The task classes
 * throw a RuntimeException while instance is null, and only the first init call's Context is kept.
 * getUserAgent returns text like "Mozilla/5.0 (Android/<release>; <model>)".
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;

public final class TaskContext {
  public static String getUserAgent() {
    StringBuffer ua = new StringBuffer("Mozilla/5.0");
    ua.append(" (");
    ua.append("Android/").append(Build.VERSION.RELEASE).append("; ");
    ua.append(Build.MODEL);
    ua.append(")");
    return ua.toString();
  }
  public static synchronized void init(Context context) {
    if (instance == null) {
      instance = new TaskContext(context);
    }
  }
  public static TaskContext instance;
  Context context;
  public ExecutorService executor;
  private TaskContext(Context context) {
    super();
    this.context = context;
  }
}
