package unnamed;

/**
 * An interface which is notified upon stream download progress and on stream download complete.
 *
 */
public interface ProgressListener
{
    /*
     * Called when download progress changed.
     */
    void onLoadSizeChanged(long currentSize, long totalSize);

    /*
     * Called when the whole stream download completed.
     */
    void onLoadComplete();
}
