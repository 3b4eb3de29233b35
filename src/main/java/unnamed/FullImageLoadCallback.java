/*
 * Handles the result of the full-size image load for a ScaledImageView. While the view still wants
 * the full image, a non-null bitmap is kept as fullBitmap and the disk cache flag is set, and the
 * view's loadStatus then decides what happens; otherwise the bitmap is recycled.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lanvelin.app.widget.ScaledImageView;

public final class FullImageLoadCallback implements BitmapCallback {
    private ScaledImageView imageView;

    public FullImageLoadCallback(ScaledImageView scaledImageView) {
        imageView = scaledImageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (imageView.fullRequested) {
            if (bitmap != null) {
                imageView.fullBitmap = bitmap;
                imageView.useDiskCache = true;
            }
            // At status 2 it shows the stored full bitmap and marks the view loaded, or, when none
            // is stored, starts loading again.
            if (imageView.loadStatus == 2) {
                if (imageView.fullBitmap != null) {
                    imageView.setBitmap(imageView.fullBitmap);
                    ScaledImageView.markLoaded(imageView);
                    return;
                }
                ScaledImageView.startLoading(imageView);
            } else if (imageView.loadStatus == 1 && imageView.fullBitmap != null) {
                imageView.setBitmap(imageView.fullBitmap);
                ScaledImageView.setScaleMode(imageView, 1);
            }
        } else if (bitmap != null && !bitmap.isRecycled()) {
            // The full image is no longer wanted, so free it right away.
            bitmap.recycle();
        }
    }
}
