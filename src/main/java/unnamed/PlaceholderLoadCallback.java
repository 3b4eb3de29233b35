/*
 * Handles the preview bitmap load for a ScaledImageView. Unless the full image was requested, a
 * loaded bitmap is shown in scale mode 2 and kept as the preview. A null result shows the loading
 * drawable in scale mode 0.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lanvelin.app.widget.ScaledImageView;
import com.lanrimex.app.R;

public final class PlaceholderLoadCallback implements BitmapCallback {
    private ScaledImageView imageView;

    public PlaceholderLoadCallback(ScaledImageView scaledImageView) {
        imageView = scaledImageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        imageView.displayBitmap = bitmap;
        // Once the full image is requested, the preview is stored but not shown.
        if (imageView.fullRequested) {
            return;
        }
        if (imageView.displayBitmap != null) {
            imageView.setImageBitmap(imageView.displayBitmap);
            ScaledImageView.setScaleMode(imageView, 2);
            imageView.previewBitmap = imageView.displayBitmap;
            imageView.previewKept = true;
            imageView.displayBitmap = null;
            return;
        }
        imageView.setImageResource(R.drawable.ic_pic_loading);
        ScaledImageView.setScaleMode(imageView, 0);
    }
}
