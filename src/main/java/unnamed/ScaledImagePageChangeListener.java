/*
 * Reacts to pager swipes: it records the new index, updates the "n/total" counter and defers the
 * full image load by 400 ms. Any load still pending from an earlier swipe is cancelled.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.lanvelin.app.ScaledImageSwitcherActivity;

public final class ScaledImagePageChangeListener implements ViewPager.OnPageChangeListener {
    private ScaledImageSwitcherActivity activity;

    public ScaledImagePageChangeListener(ScaledImageSwitcherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        ScaledImageSwitcherActivity.setCurrentIndex(this.activity, position);
        // Position is zero-based, so position 0 of 5 items shows "1/5".
        this.activity.counterView.setText(position + 1 + "/" + this.activity.items.size());
        // Removing the old runnable means that quick swipes past several pages load only the last
        // one fully.
        if (this.activity.pendingLoad != null) {
            this.activity.pageHandler.removeCallbacks(this.activity.pendingLoad);
        }

        DelayedPageLoader loader = new DelayedPageLoader(this.activity, position);
        this.activity.pendingLoad = loader;
        this.activity.pageHandler.postDelayed(loader, 400L);
        // Selects the page at once without full loading; the delayed loader repeats the selection
        // with loadFull set to true.
        this.activity.pagerAdapter.selectPage(position, false);
    }
}
