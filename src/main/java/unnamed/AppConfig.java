package unnamed;

/**
 * App configuration (singleton), read by BFDApplication from application.properties.
 */
public final class AppConfig
{
    /**
     * Until something sets them, every flag stays false and both size limits stay -1.
     */
    private static AppConfig instance;

    /** Sign-in feature */
    public boolean sign;

    /** The forum list shows a post button (settings: postall) */
    public boolean postAll;

    /** WeChat share (settings: wxshare) */
    public boolean wxShare;

    /** Home page focus images scroll by themselves (settings: focusauto) */
    public boolean focusAuto;

    /** Thread rating (settings: mark) */
    public boolean mark;

    /** People nearby (settings: lbsuser) */
    public boolean lbsUser;

    /** The forum list shows a forum info header (settings: foruminfo) */
    public boolean forumInfo;

    /** The home page title is an icon (settings: logopic) */
    public boolean logoPic;

    /** Size limit of uploaded images on Wi-Fi (KB), -1 for none */
    public long primaryUploadMaxSize = -1L;

    /** Size limit of uploaded images on mobile networks (KB), -1 for none */
    public long secondaryUploadMaxSize = -1L;

    private AppConfig()
    {
    }

    /**
     * Synchronized so threads calling first at the same time still share one instance.
     */
    public static synchronized AppConfig getInstance()
    {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }
}
