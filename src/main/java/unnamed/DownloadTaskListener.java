package unnamed;

/**
 * Adds download hooks for before connecting, after the response starts, and periodic progress.
 */
public interface DownloadTaskListener extends TaskListener {
  public abstract void onProgress(long total, long downloaded);

  public abstract void onStart(long total, long downloaded);

  public abstract void onPrepare();
}
