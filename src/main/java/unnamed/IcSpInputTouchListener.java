/*
 * Detects a short tap and then moves the composer's cursor to the end of the text, focuses the
 * field, cancels the face popup and shows the keyboard. A press starts on ACTION_DOWN. It is
 * dropped when the finger moves more than 10 px on either axis or the gesture is cancelled. It
 * counts as a tap on ACTION_UP only if less than 800 ms have passed. Every branch returns false,
 * so the view still handles all events itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpInputTouchListener implements View.OnTouchListener {
    private PubPostIcSpActivity activity;
    /**
     * True from a down event until the matching up, a move of more than 10 px, or a cancel; only a
     * still-true press can trigger the tap action.
     */
    private boolean pressed;
    private long downTime;
    private float downX;
    private float downY;

    public IcSpInputTouchListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
        this.pressed = false;
        this.downTime = 0;
        this.downX = 0.0f;
        this.downY = 0.0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                this.downTime = System.currentTimeMillis();
                this.downX = event.getX();
                this.downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                if (this.pressed) {
                    this.pressed = false;
                    // Example: an up 500 ms after the down triggers the action, while an up 900 ms
                    // after the down clears the press and does nothing else.
                    if (System.currentTimeMillis() - this.downTime < 800) {
                        // The selection is placed at the text length, which puts the cursor after
                        // the last character.
                        this.activity.contentEdit.setSelection(this.activity.contentEdit.getText().length());
                        this.activity.contentEdit.requestFocus();
                        if (this.activity.facePopup != null) {
                            this.activity.facePopup.cancel();
                        }
                        this.activity.showKeyboard(this.activity.contentEdit);
                        return false;
                    }
                    return false;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point on each axis separately, so a 12 px
                // drag along x ends the tap even if y has not changed.
                if (Math.abs(event.getX() - this.downX) > 10.0f || Math.abs(event.getY() - this.downY) > 10.0f) {
                    this.pressed = false;
                    return false;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;
                return false;
            default:
                return false;
        }
    }
}
