/*
 * Runnable that asks the pager adapter to select its stored page index with full loading on. It is
 * posted with a delay, and a newer swipe removes it, so only the last selected page loads fully.
 */
package unnamed;

import com.lanvelin.app.ScaledImageSwitcherActivity;

public final class DelayedPageLoader implements Runnable {
    private ScaledImageSwitcherActivity activity;
    private int index;

    public DelayedPageLoader(ScaledImageSwitcherActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        this.activity.pagerAdapter.selectPage(this.index, true);
    }
}
