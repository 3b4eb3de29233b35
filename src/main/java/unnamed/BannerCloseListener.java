/*
 * Click handler that hides the banner and stops its pending automatic slide.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.BannerView;

/**
 * Banner 关闭按钮监听器。
 */
public final class BannerCloseListener implements View.OnClickListener {

    /** Banner 视图 */
    private BannerView banner;

    /**
     * 构造方法。
     *
     * @param bannerView Banner 视图
     */
    public BannerCloseListener(BannerView bannerView) {
        this.banner = bannerView;
    }

    @Override
    public final void onClick(View view) {
        this.banner.setVisibility(View.GONE);
        // Removing the pending slide runnable keeps the auto-slide from firing on the banner while
        // it is hidden.
        this.banner.handler.removeCallbacks(BannerView.getSlideRunnable(this.banner));
    }
}
