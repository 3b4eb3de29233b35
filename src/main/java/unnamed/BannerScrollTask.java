/*
 * Runnable that shows the banner at its current index unless auto-sliding is paused or there is
 * nothing to show.
 */
package unnamed;

import com.lanvelin.app.widget.BannerView;

/**
 * Banner 自动滚动任务。
 */
public final class BannerScrollTask implements Runnable {
    /**
     * Banner 视图对象。
     */
    private BannerView banner;

    /**
     * 构造方法。
     *
     * @param bannerView Banner 视图
     */
    public BannerScrollTask(BannerView bannerView) {
        this.banner = bannerView;
    }

    @Override
    public final void run() {
        // A paused banner or a null or empty list ends the run without calling showBanner.
        if (this.banner.paused || this.banner.banners == null || this.banner.banners.isEmpty()) {
            return;
        }
        this.banner.showBanner(this.banner.currentIndex);
    }
}
