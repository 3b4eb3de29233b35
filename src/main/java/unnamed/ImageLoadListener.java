/*
 * Passes image download progress from the loader to the ScaledImageView's state listener, when one
 * is set.
 */
package unnamed;

import com.lanvelin.app.widget.ScaledImageView;

public final class ImageLoadListener implements ProgressListener {
    private ScaledImageView imageView;

    public ImageLoadListener(ScaledImageView scaledImageView) {
        imageView = scaledImageView;
    }

    @Override
    public final void onLoadComplete() {
        if (ScaledImageView.getStateListener(imageView) != null) {
            ScaledImageView.getStateListener(imageView);
        }
    }

    @Override
    public final void onLoadSizeChanged(long bytesRead, long totalSize) {
        if (ScaledImageView.getStateListener(imageView) != null) {
            ScaledImageView.getStateListener(imageView).onSizeChanged(bytesRead, totalSize);
            // The total size is stored as minCacheSize only when a state listener exists; with no
            // listener the field is left as it was.
            imageView.minCacheSize = totalSize;
        }
    }
}
