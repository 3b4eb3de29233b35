/*
 * Delayed task from PagerSeekBarListener that hides the activity's page index span when the wait
 * set in onStopTrackingTouch runs out.
 */
package unnamed;

import android.view.View;

final class HidePageIndicatorRunnable implements Runnable {
    private PagerSeekBarListener listener;

    HidePageIndicatorRunnable(PagerSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.pageIndexSpan.setVisibility(View.GONE);
    }
}
