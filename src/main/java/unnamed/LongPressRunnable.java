/*
 * Runs for a PullDownView and, only when its list has an item long-click listener, schedules the
 * view's long-press runnable to run 100 ms later.
 */
package unnamed;

import com.lanvelin.app.widget.PullDownView;

public final class LongPressRunnable implements Runnable {
    private PullDownView pullDownView;

    private LongPressRunnable(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    public LongPressRunnable(PullDownView pullDownView, byte b2) {
        this(pullDownView);
    }

    @Override
    public final void run() {
        // With no long-click listener set on the list, nothing is posted.
        if (this.pullDownView.listView.getOnItemLongClickListener() != null) {
            this.pullDownView.postDelayed(PullDownView.getLongPressRunnable(this.pullDownView), 100L);
        }
    }
}
