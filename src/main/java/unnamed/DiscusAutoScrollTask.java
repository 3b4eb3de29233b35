/*
 * Runnable that advances the pager one page and reposts the pager's slide runnable every 3000 ms
 * while automatic focus scrolling is enabled in AppConfig.
 */
package unnamed;

import com.lanvelin.app.widget.DiscusViewPager;

/**
 * DiscusViewPager 自动翻页任务。
 */
public final class DiscusAutoScrollTask implements Runnable {

    /** 自定义 ViewPager 对象（滑动区域） */
    private DiscusViewPager pager;

    /**
     * 构造方法。
     *
     * @param viewPager 滑动区域
     */
    public DiscusAutoScrollTask(DiscusViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public final void run() {
        // Clearing any pending slide first keeps repeated runs from stacking posts; when focusAuto
        // is off the method returns here with nothing posted, so the cycle stops.
        this.pager.handler.removeCallbacks(DiscusViewPager.getSlideRunnable(this.pager));
        if (!AppConfig.getInstance().focusAuto) {
            return;
        }
        int currentIndex = this.pager.getCurrentPage();
        if (this.pager.getPageAdapter() != null) {
            int count = this.pager.getPageAdapter().getCount();
            if (count > 0) {
                // Wraps past the last page: with 5 pages, index 4 goes to 0; an empty or missing
                // adapter skips the move but still reschedules.
                this.pager.setCurrentItem(currentIndex + 1 >= count ? 0 : currentIndex + 1, true);
            }
        }
        this.pager.handler.postDelayed(DiscusViewPager.getSlideRunnable(this.pager), 3000L);
    }
}
