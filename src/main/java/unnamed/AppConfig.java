package unnamed;

/**
 * 应用配置（单例），由 BFDApplication 从 application.properties 读入。
 */
public final class AppConfig
{
    private static AppConfig instance;

    /** 签到功能 */
    public boolean sign;

    /** 论坛列表显示发帖按钮（settings: postall） */
    public boolean postAll;

    /** 微信分享（settings: wxshare） */
    public boolean wxShare;

    /** 首页焦点图自动滚动（settings: focusauto） */
    public boolean focusAuto;

    /** 帖子评分（settings: mark） */
    public boolean mark;

    /** 附近的人（settings: lbsuser） */
    public boolean lbsUser;

    /** 论坛列表显示论坛信息头（settings: foruminfo） */
    public boolean forumInfo;

    /** 首页标题用图标（settings: logopic） */
    public boolean logoPic;

    /** Wi-Fi 下上传图片的大小上限（KB），-1 为不限 */
    public long primaryUploadMaxSize = -1L;

    /** 移动网络下上传图片的大小上限（KB），-1 为不限 */
    public long secondaryUploadMaxSize = -1L;

    private AppConfig()
    {
    }

    public static synchronized AppConfig getInstance()
    {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }
}
