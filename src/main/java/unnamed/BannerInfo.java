package unnamed;

/**
 * Banner 信息。
 */
public final class BannerInfo {

    /**
     * Banner 图片链接
     */
    public String imageUrl;

    /**
     * 跳转链接
     */
    public String linkUrl;
}
