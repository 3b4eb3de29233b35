/*
 * Holds the state of one download from a given offset, shared by DownloadCallable, which writes
 * it, ProgressTimerTask and ProgressHandler, which read it, and DownloadFutureWatcher, which
 * finishes it. The constructor only builds the timer, handler, listener list and callable. Nothing
 * here submits the callable, and downloadFuture and cleanupFuture are read only in cancelRequests.
 */
package unnamed;

import android.os.Handler;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public final class DownloadTask implements Toggleable {
  boolean completed;
  public List listeners;
  public Callable callable;
  boolean cancelled;
  HttpURLConnection connection;
  long downloadedBytes;
  public Future downloadFuture;
  public Future cleanupFuture;
  Handler progressHandler;
  FileOutputStream outputStream;
  long rangeOffset;
  final Timer timer;
  TimerTask progressTimerTask;
  long totalBytes;
  String url;

  public DownloadTask(String url, FileOutputStream newOutput, long offset) {
    super();
    this.timer = new Timer();
    // ProgressHandler is built with no Looper argument, so it binds to the looper of the thread
    // that constructs this task. That thread must have one.
    this.progressHandler = new ProgressHandler(this);
    this.url = url;
    this.outputStream = newOutput;
    this.rangeOffset = offset;
    // A CopyOnWriteArrayList lets the worker, handler and watcher threads iterate the listeners
    // while others are added.
    this.listeners = new CopyOnWriteArrayList();
    this.callable = new DownloadCallable(this, (byte) 0);
  }

  @Override
  public void reset() {
    // Only a download that has not completed is acted on. A finished one is left as it is.
    if (!completed) {
      cancelled = true;
      cancelRequests();
      Iterator iter = listeners.iterator();
      while (iter.hasNext()) {
        ((TaskListener) iter.next()).onSuccess(null);
      }
      if (timer != null) {
        timer.cancel();
        return;
      }
    }
  }

  @Override
  public boolean isReady() {
    // A task is ready only while it is neither cancelled nor completed.
    return !cancelled && !completed;
  }

  /**
   * Each step is null-guarded because the futures and the connection exist only once work has
   * started. cancel(true) interrupts a running job, and disconnect closes the connection.
   */
  void cancelRequests() {
    if (downloadFuture != null) {
      downloadFuture.cancel(true);
    }
    if (cleanupFuture != null) {
      cleanupFuture.cancel(true);
    }
    if (connection != null) {
      connection.disconnect();
    }
  }
}
