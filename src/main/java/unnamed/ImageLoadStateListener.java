/*
 * Receives loading progress and byte counts for an image view.
 */
package unnamed;

public interface ImageLoadStateListener {
    void onProgress(int progress);

    void onSizeChanged(long bytesRead, long totalSize);
}
