/*
 * Performs one ranged HTTP GET for a DownloadTask on a worker thread and copies the body into the
 * task's output stream. It checks that TaskContext is set up and the network is available, then
 * opens a connection whose Range header starts at rangeOffset. Before connecting it calls
 * onPrepare on each DownloadTaskListener and starts the progress timer. After it checks the status
 * and free space, it calls onStart and copies the body. Progress is never reported from here: the
 * timer reads the downloadedBytes and totalBytes that this method updates as it copies.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class DownloadCallable implements Callable {
  private DownloadTask task;

  private DownloadCallable(DownloadTask task) {
    this.task = task;
  }

  DownloadCallable(DownloadTask task, byte par) {
    this(task);
  }

  @Override
  public Object call() throws IOException, DetailedException, DataException, AuthException {
    Logger.info("UPDATE", "download url:" + task.url + " range:" + task.rangeOffset);
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    NetworkChecker networkChecker = NetworkChecker.getInstance(TaskContext.instance.context);
    if (!networkChecker.isAvailable()) {
      throw new AuthException("network unavaliable!");
    }
    URL url = new URL(this.task.url);
    this.task.connection = (HttpURLConnection) url.openConnection();
    // The header has the form "bytes=N-", which asks for everything from byte N onward. For
    // example, a rangeOffset of 1000 gives "bytes=1000-", so a partial file is continued rather
    // than started again.
    this.task.connection.setRequestProperty("Range", "bytes=" + task.rangeOffset + "-");
    HttpURLConnection connection = this.task.connection;
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    TaskContext taskContext = TaskContext.instance;
    connection.setRequestProperty("User-Agent", TaskContext.getUserAgent());
    connection = this.task.connection;
    if (TaskContext.instance == null) {
      throw new RuntimeException("taskcontext hasn't init.");
    }
    taskContext = TaskContext.instance;
    connection.setRequestProperty("Referer", ApiUrls.getSiteUrl());
    // The connect timeout is 3000 ms, and no read timeout is set in this method.
    this.task.connection.setConnectTimeout(3000);
    this.task.connection.setRequestMethod("GET");
    this.task.connection.setDoInput(true);
    Iterator iter = this.task.listeners.iterator();
    while (iter.hasNext()) {
      TaskListener listener = (TaskListener) iter.next();
      if (listener instanceof DownloadTaskListener) {
        ((DownloadTaskListener) listener).onPrepare();
      }
    }
    // The timer first fires after 100 ms and then every 500 ms. Each run posts a message that
    // ProgressHandler turns into onProgress calls, so listeners see progress while the copy loop
    // below runs.
    this.task.progressTimerTask = new ProgressTimerTask(this.task);
    this.task.timer.schedule(this.task.progressTimerTask, 100, 500);
    this.task.connection.connect();
    // 206 is the reply to a ranged request and 200 is the reply when the whole body is sent. Any
    // other code is thrown as a DetailedException that carries the code as text.
    if (this.task.connection.getResponseCode() != 200 && this.task.connection.getResponseCode() != 206) {
      throw new DetailedException("" + this.task.connection.getResponseCode(), "\u4e0b\u8f7d\u5931\u8d25");
    }
    DownloadTask downloadTask = this.task;
    long totalBytes = task.connection.getContentLength();
    File externalStorage = Environment.getExternalStorageDirectory();
    // Free space is block size times available blocks, with both widened to long before
    // multiplying so large volumes do not overflow an int. For example, 4096 × 1,000,000 blocks
    // gives 4,096,000,000 bytes, which must be greater than the content length, meaning the bytes
    // still to come.
    boolean isSpaceAvailable = (long) new StatFs(externalStorage.getPath()).getBlockSize() *
        (long) new StatFs(externalStorage.getPath()).getAvailableBlocks() > totalBytes;
    if (!isSpaceAvailable) {
      throw new DataException("\u78c1\u76d8\u7a7a\u95f4\u4e0d\u8db3");
    }
    // Progress counts include the part already on disk. With an offset of 1000 and a 9000-byte
    // response, progress runs from 1000 of 10000 up to 10000 of 10000.
    task.downloadedBytes = task.rangeOffset;
    task.totalBytes = task.connection.getContentLength() + task.rangeOffset;
    InputStream stream = task.connection.getInputStream();
    iter = this.task.listeners.iterator();
    while (iter.hasNext()) {
      TaskListener listener = (TaskListener) iter.next();
      if (listener instanceof DownloadTaskListener) {
        ((DownloadTaskListener) listener).onStart(task.totalBytes, task.downloadedBytes);
      }
    }
    try {
      // The body is copied in 8 KB chunks, and a read returning -1 marks the end of the body.
      byte[] buffer = new byte[8192];
      while (true) {
        int n = stream.read(buffer);
        if (n == -1) break;
        task.outputStream.write(buffer, 0, n);
        task.downloadedBytes += (long) n;
      }
      task.outputStream.flush();
      if (TaskContext.instance == null) {
        throw new RuntimeException("taskcontext hasn't init.");
      }
      // The network is checked again after the copy, so a copy that ends while offline still fails
      // with AuthException.
      networkChecker = NetworkChecker.getInstance(TaskContext.instance.context);
      if (!networkChecker.isAvailable()) {
        throw new AuthException("network unavaliable!");
      }
    } catch (Throwable throwable) {
      // On any failure, both streams are closed and close errors are ignored. outputStream is
      // nulled, and the original throwable is rethrown, so the future reports it as the cause of
      // an ExecutionException.
      try {
        stream.close();
        this.task.outputStream.close();
      } catch (IOException ignored) {
      }
      finally {
        this.task.outputStream = null;
      }
      throw throwable;
    }
    // The success path does the same cleanup. After it, the task's outputStream is null.
    try {
      stream.close();
      task.outputStream.close();
    } catch (IOException ignored) {
    }
    finally {
      this.task.outputStream = null;
    }
    // The result is null. DownloadFutureWatcher learns of completion only from the future
    // finishing normally.
    return null;
  }
}
