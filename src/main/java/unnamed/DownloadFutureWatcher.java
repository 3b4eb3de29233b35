/*
 * Waits on a DownloadTask's download future and turns its outcome into listener calls. On normal
 * completion it marks the task completed, calls onSuccess(null) on each listener, stops the
 * progress timer and cancels any remaining requests. If the callable threw, it marks the task
 * cancelled, cancels requests, passes the cause to each listener's onError and stops the timer. An
 * interrupted wait does nothing.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;

public final class DownloadFutureWatcher implements Runnable {
  private DownloadTask task;

  private DownloadFutureWatcher(DownloadTask task) {
    super();
    this.task = task;
  }

  public DownloadFutureWatcher(DownloadTask task, byte par) {
    this(task);
  }

  @Override
  public void run() {
    try {
      this.task.downloadFuture.get();
      DownloadTask downloadTask = this.task;
      downloadTask.completed = true;
      Iterator iter = downloadTask.listeners.iterator();
      while (iter.hasNext()) {
        ((TaskListener) iter.next()).onSuccess(null);
      }
      this.task.timer.cancel();
      downloadTask.cancelRequests();
    } catch (InterruptedException ignored) {
    } catch (ExecutionException e) {
      DownloadTask downloadTask = this.task;
      downloadTask.cancelled = true;
      downloadTask.cancelRequests();
      Iterator iter = downloadTask.listeners.iterator();
      while (iter.hasNext()) {
        ((TaskListener) iter.next()).onError(e.getCause());
      }
      this.task.timer.cancel();
    }
  }
}
