/*
 * Handles a thumbnail bitmap for a ScaledImageView. A non-null result is kept as the preview and
 * is shown in scale mode 2 unless the view is already in scale mode 1.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lanvelin.app.widget.ScaledImageView;

public final class ThumbnailLoadCallback implements BitmapCallback {
    private ScaledImageView imageView;

    public ThumbnailLoadCallback(ScaledImageView scaledImageView) {
        imageView = scaledImageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        imageView.displayBitmap = bitmap;
        if (imageView.displayBitmap != null) {
            // Scale mode 1 is set when the full bitmap is shown, so a thumbnail that arrives later
            // does not replace it.
            if (imageView.scaleMode != 1) {
                imageView.setImageBitmap(imageView.displayBitmap);
                ScaledImageView.setScaleMode(imageView, 2);
            }
            imageView.previewBitmap = imageView.displayBitmap;
            imageView.previewKept = true;
            imageView.displayBitmap = null;
        }
    }
}
