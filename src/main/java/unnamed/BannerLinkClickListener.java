/*
 * Click handler that opens the banner's link URL in whatever app handles ACTION_VIEW, launched
 * from the banner's own context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvelin.app.widget.BannerView;

/**
 * Banner 链接点击事件监听器。
 */
public final class BannerLinkClickListener implements View.OnClickListener {

    /** Banner 视图对象 */
    private BannerView banner;
    /** Banner 详细信息 */
    private BannerInfo bannerInfo;

    /**
     * 构造方法。
     *
     * @param bannerView Banner 视图
     * @param linkUrl    Banner 信息
     */
    public BannerLinkClickListener(BannerView bannerView, BannerInfo linkUrl) {
        this.banner = bannerView;
        this.bannerInfo = linkUrl;
    }

    @Override
    public final void onClick(View view) {
        // The link is read from the BannerInfo given at construction each time the banner is
        // clicked.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.bannerInfo.linkUrl));
        // The browser application-id extra carries this app's package name, which lets a browser
        // reuse one window for links coming from the same app.
        intent.putExtra("com.android.browser.application_id", this.banner.context.getPackageName());
        this.banner.context.startActivity(intent);
    }
}
