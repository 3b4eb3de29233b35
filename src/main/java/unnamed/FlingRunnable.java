/*
 * Animates a PullDownView by a set vertical distance. startFling seeds a Scroller and posts this
 * runnable. Each run applies the step taken since the previous frame through PullDownView.moveBy,
 * then reposts itself until the scroll ends.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

import com.lanvelin.app.widget.PullDownView;

public final class FlingRunnable implements Runnable {
    private PullDownView pullDownView;
    private Scroller scroller;
    private int lastY;

    public FlingRunnable(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
        Context context = pullDownView.getContext();
        this.scroller = new Scroller(context);
    }

    public final void startFling(int distance, int duration) {
        int dist = distance;
        // A zero distance becomes -1, so the scroller always gets a nonzero span.
        if (dist == 0) {
            dist--;
        }
        // Queued callbacks are removed first, so an earlier fling does not keep running beside the
        // new one. lastY restarts at 0 because every scroll starts at y 0.
        this.pullDownView.removeCallbacks(this);
        this.lastY = 0;
        this.scroller.startScroll(0, 0, 0, dist, duration);
        this.pullDownView.post(this);
    }

    @Override
    public final void run() {
        boolean finished = !this.scroller.computeScrollOffset();
        int y = this.scroller.getCurrY();
        // moveBy receives y - lastY, the step since the last frame: with lastY 5 and currY 12, the
        // view moves by 7.
        int diff = this.lastY - y;
        if (!finished) {
            PullDownView.moveBy(this.pullDownView, -diff);
            this.lastY = y;
            this.pullDownView.post(this);
        } else {
            this.pullDownView.removeCallbacks(this);
            int state = PullDownView.getState(this.pullDownView);
            // onFlingFinished runs only if the view's state reads 2 when the scroll ends.
            if (state == 2) {
                PullDownView.onFlingFinished(this.pullDownView);
            }
        }
    }
}
