/*
 * Runs one HTTP request for an HttpTask on a worker thread and returns the parsed body. It checks
 * TaskContext and the network, then creates a client with 20-second connect and socket timeouts.
 * It builds the request through CommonUtils, passing files only for type 3, and adds User-Agent
 * and Referer headers. If a forum password is stored for the current group index, it also adds a
 * header carrying it. The client and request are stored on the HttpTask, so cancelRequests can
 * abort them from another thread.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class HttpCallable implements Callable {
  private HttpTask httpTask;
  /**
   * files is set only by the second constructor, which also fixes type at 3.
   */
  private File[] files;
  private String url;
  private int type;
  private Map params;
  private ResponseParser parser;

  public HttpCallable(HttpTask httpTask, String url, Map params, int type,
      ResponseParser parser) {
    this.httpTask = httpTask;
    this.url = url;
    this.params = params;
    this.type = type;
    this.parser = parser;
  }


  public HttpCallable(HttpTask httpTask, String url, Map params,
      File[] files, ResponseParser parser) {
    this.httpTask = httpTask;
    this.url = url;
    this.params = params;
    type = 3;
    this.parser = parser;
    this.files = files;
  }

  @Override
  public Object call() throws Exception {
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    NetworkChecker networkChecker = NetworkChecker.getInstance(TaskContext.instance.context);
    if (!networkChecker.isAvailable()) {
      // Being offline fails here. HttpTimeoutWatcher receives this as an ExecutionException and
      // passes it to onError.
      throw new AuthException("无法连接到网络");
    }
    HttpTask networkChecker1 = this.httpTask;
    BasicHttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
    HttpConnectionParams.setSoTimeout(httpParams, 20000);
    // The client is stored before the request is built, so a cancel from this point on can close
    // its expired connections.
    networkChecker1.httpClient = new DefaultHttpClient(httpParams);
    if (type == 3) {
      this.httpTask.request = CommonUtils.buildRequest(url, params, files, type);
    } else {
      this.httpTask.request = CommonUtils.buildRequest(url, params, null, type);
    }
    networkChecker1 = this.httpTask;
    HttpUriRequest request = this.httpTask.request;
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    TaskContext taskContext = TaskContext.instance;
    request.addHeader("User-Agent", TaskContext.getUserAgent());
    networkChecker1 = this.httpTask;
    request = this.httpTask.request;
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    taskContext = TaskContext.instance;
    request.addHeader("Referer", ApiUrls.getSiteUrl());
    networkChecker1 = this.httpTask;
    request = this.httpTask.request;
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    // Attach the stored forum password of the current group, if there is one
    AppStateHolder appState = AppStateHolder.getInstance(TaskContext.instance.context);
    boolean hasGroupPass = false;
    // A currentIndex of -1 means there is no current group. Otherwise the preference key is
    // "group_" plus the index, for example "group_12".
    if (appState.currentIndex != -1) {
      PrefsStore PrefsStore = new PrefsStore(appState.context);
      String key = "group_" + appState.currentIndex;
      String passValue = PrefsStore.prefs.getString(key, null);
      if (!TextUtils.isEmpty(passValue)) {
        hasGroupPass = true;
      }
    }
    // The index and password are read again. The header value is the index, "=", and the password,
    // for example "12=abc", and it is added only if the password is still non-empty.
    if (hasGroupPass) {
      if (TaskContext.instance == null) {
        throw new RuntimeException("taskcontext hasn't init.");
      }
      int index = AppStateHolder.getInstance(TaskContext.instance.context).currentIndex;
      if (TaskContext.instance == null) {
        throw new RuntimeException("taskcontext hasn't init.");
      }
      appState = AppStateHolder.getInstance(TaskContext.instance.context);
      PrefsStore PrefsStore = new PrefsStore(appState.context);
      String key = "group_" + appState.currentIndex;
      String passValue = PrefsStore.prefs.getString(key, null);
      if (!TextUtils.isEmpty(passValue)) {
        request.addHeader("df_app_forumpass", index + "=" + passValue);
      }
    }
    // The request runs here on the worker thread. The raw bytes go to the parser, and without a
    // parser the result is null.
    byte[] body = CommonUtils.executeForBytes(httpTask.httpClient, httpTask.request);
    return parser != null ? parser.parse(body) : null;
  }
}
