/*
 * Ends a pending long press in a PullDownView. It clears the view's long-press state, then sends
 * the view a cancel event built from the last touch event it recorded.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lanvelin.app.widget.PullDownView;

public final class CancelTouchRunnable implements Runnable {
    private PullDownView pullDownView;

    private CancelTouchRunnable(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    public CancelTouchRunnable(PullDownView pullDownView, byte b) {
        this(pullDownView);
    }

    @Override
    public final void run() {
        PullDownView.resetLongPressState(this.pullDownView);
        // Action 3 is MotionEvent.ACTION_CANCEL. The event keeps the last event's down time,
        // position and meta state, and its event time is moved forward by the system long-press
        // timeout.
        MotionEvent event = MotionEvent.obtain(PullDownView.getLastTouchEvent(this.pullDownView).getDownTime(), PullDownView.getLastTouchEvent(this.pullDownView).getEventTime() + ((long) ViewConfiguration.getLongPressTimeout()), 3, PullDownView.getLastTouchEvent(this.pullDownView).getX(), PullDownView.getLastTouchEvent(this.pullDownView).getY(), PullDownView.getLastTouchEvent(this.pullDownView).getMetaState());
        PullDownView.dispatchEvent(this.pullDownView, event);
    }
}
