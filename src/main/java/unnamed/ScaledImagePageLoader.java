/*
 * Runnable that reselects the adapter's current page with full loading. It reads the index from
 * the activity when it runs, not when it is created.
 */
package unnamed;

import com.lanvelin.app.ScaledImageSwitcherActivity;

public final class ScaledImagePageLoader implements Runnable {
    private ScaledImageSwitcherActivity activity;

    public ScaledImagePageLoader(ScaledImageSwitcherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.pagerAdapter.selectPage(this.activity.pagerAdapter.getCurrentPage(), true);
    }
}
