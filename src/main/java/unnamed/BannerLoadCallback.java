/*
 * Load-task listener that feeds a successful result into the banner's list and starts the slide
 * timer; timeout, error and cancel leave the banner untouched.
 */
package unnamed;

import com.lanvelin.app.widget.BannerView;

import java.util.List;

/**
 * Banner 资源加载时的回调处理。
 */
public final class BannerLoadCallback implements TaskListener {

    /** Banner 视图 */
    private BannerView banner;

    /**
     * 构造方法。
     *
     * @param bannerView Banner 视图
     */
    public BannerLoadCallback(BannerView bannerView) {
        this.banner = bannerView;
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onSuccess(Object o) {
        List list = (List) o;
        // A null or empty result adds nothing and schedules no slide.
        if (list != null && !list.isEmpty()) {
            this.banner.banners.addAll(list);
            // The first slide runs 2000 ms after the items are appended.
            this.banner.handler.postDelayed(BannerView.getSlideRunnable(this.banner), 2000L);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
    }

    @Override
    public final void onCancel() {
    }
}
