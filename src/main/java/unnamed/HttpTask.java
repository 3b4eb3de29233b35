/*
 * Runs one HTTP request as two jobs on TaskContext's shared executor. HttpCallable does the
 * request, and HttpTimeoutWatcher waits up to timeoutMillis for it and reports the outcome to
 * listeners. The cancelled and completed flags, set from several threads, decide which outcome
 * listeners see. listeners is read from the watcher thread, so listeners are added before execute,
 * as the callers here do.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class HttpTask implements Toggleable {
  public boolean cancelled;
  public boolean completed;
  public List listeners;
  Future future;
  HttpClient httpClient;
  HttpUriRequest request;
  private Future timeoutFuture;
  private Callable callable;
  /**
   * The default of 30000 ms is the watcher's wait limit. It is separate from the 20-second client
   * timeouts in HttpCallable.
   */
  long timeoutMillis = 30000;

  public HttpTask(String url, Map params, int method, ResponseParser parser) {
    super();
    this.listeners = new ArrayList();
    this.callable = new HttpCallable(this, url, params, method, parser);
  }

  public HttpTask(String url, Map params, File[] files, ResponseParser parser) {
    super();
    this.listeners = new ArrayList();
    this.callable = new HttpCallable(this, url, params, files, parser);
  }

  @Override
  public void reset() {
    // A request that has not completed is cancelled and each listener gets onCancel.
    // cancelRequests sets cancelled first, so the watcher does not also report success or an
    // error.
    if (!completed) {
      cancelRequests();
      Iterator iter = listeners.iterator();
      while (iter.hasNext()) {
        ((TaskListener) iter.next()).onCancel();
      }
    }
  }

  @Override
  public boolean isReady() {
    return !cancelled && !completed;
  }

  void cancelRequests() {
    // cancelled is set before anything is aborted, because the watcher checks it after its wait
    // ends to decide whether to notify.
    cancelled = true;
    if (future != null) {
      future.cancel(true);
    }
    if (timeoutFuture != null) {
      timeoutFuture.cancel(true);
    }
    if (request != null) {
      request.abort();
    }
    if (httpClient != null) {
      // Only the client's expired connections are closed. The abort above stops the request
      // itself.
      httpClient.getConnectionManager().closeExpiredConnections();
    }
  }

  public void execute() {
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    TaskContext context = TaskContext.instance;
    Callable callable = this.callable;
    // If the executor is missing or shut down, it is created again lazily, so the first request
    // after a shutdown still runs.
    if (context.executor == null || context.executor.isShutdown()) {
      context.executor = Executors.newCachedThreadPool();
    }
    this.future = context.executor.submit(callable);
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    context = TaskContext.instance;
    // The watcher is submitted only after future is assigned, because it calls get on task.future
    // at once.
    HttpTimeoutWatcher timeoutWatcher = new HttpTimeoutWatcher(this, (byte) 0);
    if (context.executor == null || context.executor.isShutdown()) {
      context.executor = Executors.newCachedThreadPool();
    }
    this.timeoutFuture = context.executor.submit(timeoutWatcher);
  }

  final void notifyTimeout() {
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      ((TaskListener) iter.next()).onTimeout();
    }
  }
}
