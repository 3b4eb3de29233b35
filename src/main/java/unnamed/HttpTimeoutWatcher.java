/*
 * Waits up to timeoutMillis for an HttpTask's future and, unless the task was cancelled, reports
 * one outcome: success with the parsed result, a timeout after cancelling requests, or an error
 * with its cause. A socket timeout inside the request is also reported as a timeout. If the wait
 * is interrupted while the task is not cancelled, the task is reset, which sends onCancel.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class HttpTimeoutWatcher implements Runnable {
  private HttpTask task;

  private HttpTimeoutWatcher(HttpTask task) {
    super();
    this.task = task;
  }

  HttpTimeoutWatcher(HttpTask task, byte par) {
    this(task);
  }

  @Override
  public void run() {
    try {
      // With the default 30000 ms, a request that finishes at 25 s is reported as a success. One
      // still running at 30 s raises TimeoutException.
      Object result = this.task.future.get(task.timeoutMillis, TimeUnit.MILLISECONDS);
      HttpTask httpTask = task;
      if (!httpTask.cancelled) {
        httpTask.completed = true;
        Iterator iter = httpTask.listeners.iterator();
        while (iter.hasNext()) ((TaskListener) iter.next()).onSuccess(result);
      }
    } catch (TimeoutException e) {
      HttpTask httpTask = task;
      if (!httpTask.cancelled) {
        httpTask.cancelRequests();
        httpTask.notifyTimeout();
      }
    } catch (InterruptedException ignored) {
      if (!task.cancelled) {
        this.task.reset();
      }
    } catch (ExecutionException e) {
      HttpTask httpTask = task;
      if (!httpTask.cancelled) {
        httpTask.cancelRequests();
        // Other failures, such as the offline AuthException, reach onError unwrapped from the
        // ExecutionException.
        if (e.getCause() instanceof SocketTimeoutException) {
          httpTask.notifyTimeout();
        } else {
          Throwable cause = e.getCause();
          Iterator iter = httpTask.listeners.iterator();
          while (iter.hasNext()) {
            ((TaskListener) iter.next()).onError(cause);
          }
        }
      }
    }
  }
}
