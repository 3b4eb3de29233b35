/*
 * Sends every touch on the view into the ScaledImageView's gesture detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelin.app.widget.ScaledImageView;

public final class ImageTouchListener implements View.OnTouchListener {
    private ScaledImageView imageView;

    public ImageTouchListener(ScaledImageView scaledImageView) {
        imageView = scaledImageView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's return value tells Android whether the touch was consumed.
        return imageView.gestureDetector.onTouchEvent(motionEvent);
    }
}
