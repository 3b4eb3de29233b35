/*
 * Gesture listener for ScaledImageView: a confirmed single tap while loadStatus is -1 calls
 * refresh().
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanvelin.app.widget.ScaledImageView;

public final class ImageTapListener extends GestureDetector.SimpleOnGestureListener {
    private ScaledImageView imageView;

    public ImageTapListener(ScaledImageView scaledImageView) {
        imageView = scaledImageView;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (imageView.loadStatus == -1) {
            imageView.refresh();
        }
        // Returns the default result, so the tap is not reported as consumed.
        return super.onSingleTapConfirmed(motionEvent);
    }
}
