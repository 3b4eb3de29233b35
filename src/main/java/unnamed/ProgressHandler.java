/*
 * On each message from ProgressTimerTask, calls onProgress(total, downloaded) on each
 * DownloadTaskListener of its task, on this handler's looper thread. It uses the byte counts as
 * the worker has set them at that moment.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class ProgressHandler extends Handler {
  private DownloadTask owner;

  ProgressHandler(DownloadTask task) {
    super();
    owner = task;
  }

  @Override
  public void handleMessage(Message msg) {
    DownloadTask task = this.owner;
    Iterator iter = task.listeners.iterator();
    while (iter.hasNext()) {
      TaskListener listener = (TaskListener) iter.next();
      if (listener instanceof DownloadTaskListener) {
        ((DownloadTaskListener) listener).onProgress(task.totalBytes, task.downloadedBytes);
      }
    }
    super.handleMessage(msg);
  }
}
