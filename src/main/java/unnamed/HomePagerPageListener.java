/*
 * Keeps the announcement dot indicator in step with the pager. Each newly selected page position
 * is passed to dotIndicator.setPos, and scroll progress and state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.lanvelin.app.HomePageActivity;

/**
 * Announcement page listener: moves the dot when the selected page changes.
 */
public final class HomePagerPageListener implements ViewPager.OnPageChangeListener {
    private HomePageActivity activity;

    public HomePagerPageListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // position is the zero-based index of the page that became selected.
        this.activity.dotIndicator.setPos(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
