/*
 * Treats a short, nearly still tap on the composer as a request to edit: it moves the cursor to
 * the end of the content, focuses it, closes the emoji popup and shows the keyboard. Press state
 * is kept between events, and returning false lets the view handle every event as usual.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelin.app.PubPostActivity;

public final class LongTapSelectTouchListener implements View.OnTouchListener {
    private PubPostActivity activity;
    /**
     * True from ACTION_DOWN until the gesture is released, moves too far or is cancelled.
     */
    private boolean isTracking;
    private long downTime;
    private float downX;
    private float downY;

    public LongTapSelectTouchListener(PubPostActivity activity) {
        this.activity = activity;
        this.isTracking = false;
        this.downTime = 0L;
        this.downX = 0.0F;
        this.downY = 0.0F;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isTracking = true;
                this.downTime = System.currentTimeMillis();
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (this.isTracking) {
                    this.isTracking = false;
                    // Only presses under 800 ms count: a release after 500 ms with little movement
                    // triggers, while one after 900 ms does nothing.
                    if (System.currentTimeMillis() - this.downTime < 800L) {
                        this.activity.contentEdit.setSelection(this.activity.contentEdit.getText().length());
                        this.activity.contentEdit.requestFocus();
                        if (this.activity.facePopup != null) {
                            this.activity.facePopup.cancel();
                        }

                        this.activity.showKeyboard(this.activity.contentEdit);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving more than 10 px on either axis from the down point ends tracking, so
                // drags and scrolls never trigger the action.
                if (Math.abs(event.getX() - this.downX) > 10.0F || Math.abs(event.getY() - this.downY) > 10.0F) {
                    this.isTracking = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.isTracking = false;
        }

        return false;
    }
}
