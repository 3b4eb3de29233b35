package unnamed;

import android.support.v4.view.ViewPager;

import com.lanvelin.app.HomePageActivity;

/**
 * 公告翻页监听：选中页变化时移动指示点。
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
        this.activity.dotIndicator.setPos(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
