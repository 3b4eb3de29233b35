/*
 * Timer job that posts a what = 1 message to its task's handler, so onProgress runs on the
 * handler's thread.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
  private DownloadTask owner;

  ProgressTimerTask(DownloadTask task) {
    super();
    owner = task;
  }

  @Override
  public void run() {
    Message msg = new Message();
    msg.what = 1;
    owner.progressHandler.sendMessage(msg);
  }
}
