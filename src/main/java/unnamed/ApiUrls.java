/*
 * Holds the forum app's endpoint addresses as static strings. setSiteUrl stores the site root and
 * derives apiBase from it, and most getters append a script path to apiBase. So setSiteUrl must be
 * called before them, or they return bare relative paths such as "login.php". Many getters return
 * the same index.php address, and the request parameters pick the action. A few return fixed
 * absolute addresses that do not depend on the site.
 */
package unnamed;

/**
 * Forum API地址。
 *
 */
public final class ApiUrls
{
    /**
     * Site root without a trailing slash, empty until setSiteUrl runs; getThreadViewUrl and
     * getMobileRegisterUrl build on it directly rather than on apiBase.
     */
    private static String siteUrl = "";
    /**
     * Only ever set by setSiteUrl, always as siteUrl plus "/appapi/", so it already ends with a
     * slash and getters append bare file names.
     */
    private static String apiBase = "";

    /**
     * getRegisterUrl appends this to apiBase, while registerPath below is appended to siteUrl and
     * so starts with a slash.
     */
    private static String registerPage = "register.php";
    private static String registerPath = "/member.php?mod=register&mobile=2";

    /**
     * 返回定位获取用户数据的服务器地址。
     * @return String
     */
    public static String getLbsGetUserUrl()
    {
        // A fixed absolute address, unaffected by setSiteUrl; the update, ad, analytics and
        // message getters below work the same way.
        return "http://api.forumapp.example/lbs/getuser.php";
    }

    /**
     * 返回定位删除用户数据的服务器地址。
     * @return String
     */
    public static String getLbsDeleteUserUrl()
    {
        return "http://api.forumapp.example/lbs/deluser.php";
    }

    public static String getRateUrl()
    {
        // Unlike the bare index.php getters, this one and the moderate and delete-post getters
        // already carry mod and action in the query string.
        return ApiUrls.apiBase + "index.php?mod=forum_misc&action=rate";
    }

    public static String getSendPmUrl()
    {
        return ApiUrls.apiBase + "index.php?mod=send_pm";
    }

    /**
     * 返回论坛地址。
     * @return String
     */
    public static String getSiteUrl()
    {
        return ApiUrls.siteUrl;
    }

    public static void setSiteUrl(String siteUrl)
    {
        // 记得末尾不要带斜杠
        ApiUrls.siteUrl = siteUrl;
        // Derived at once, so a new root only takes effect through another call here; for a root S
        // this gives "S/appapi/", and a root ending in a slash would give "S//appapi/".
        ApiUrls.apiBase = ApiUrls.siteUrl + "/appapi/";
    }

    /**
     * 返回登录地址。
     * @return String
     */
    public static String getLoginUrl()
    {
        return ApiUrls.apiBase + "login.php";
    }

    public static String getTipUrl()
    {
        // SessionManager.sendTip posts mod=tip to this address.
        return ApiUrls.apiBase + "index.php";
    }

    /**
     * 返回论坛首页地址。
     * @return String
     */
    public static String getIndexUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    /**
     * Returns the forum list / user group address (mod=forum_list, group_my).
     * @return String
     */
    public static String getForumUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    /**
     * Returns the forum activity address (mod=group_index).
     * @return String
     */
    public static String getGroupIndexUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    /**
     * Returns the all-groups address (mod=group_all).
     * @return String
     */
    public static String getGroupAllUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    /**
     * 返回通知地址。
     * @return String
     */
    public static String getNoticeUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    /**
     * 返回搜索地址。
     * @return String
     */
    public static String getSearchUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    /**
     * Returns the interface address (index.php; requests differ by the mod parameter, e.g. the
     * private message conversation mod=space_pm).
     * @return String
     */
    public static String getApiUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getFavoriteUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getAvatarUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getGroupThreadUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getPostThreadUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getReplyUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getUserGroupsUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getUserSpaceUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getReportUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getUpdateUrl()
    {
        return "http://update.forumapp.example/api/update.php";
    }

    public static String getUserFriendUrl()
    {
        return ApiUrls.apiBase + "index.php";
    }

    public static String getAdUrl()
    {
        return "http://ad.forumapp.example/api/index.php";
    }

    public static String getAnalyticsUrl()
    {
        return "http://analy.forumapp.example/api/save.php";
    }

    public static String getConnectLoginUrl()
    {
        return ApiUrls.apiBase + "connect.php?mod=login&op=init";
    }

    public static String getPermissionUrl()
    {
        return ApiUrls.apiBase + "permission.php";
    }

    public static String getRegisterUrl()
    {
        return ApiUrls.apiBase + ApiUrls.registerPage;
    }

    public static String getThreadViewUrl()
    {
        // Built on the site root, not apiBase, and ends in "tid=" so the caller appends the thread
        // id, e.g. "S/forum.php?mod=viewthread&tid=" followed by 42.
        return ApiUrls.siteUrl + "/forum.php?mod=viewthread&tid=";
    }

    public static String getModerateUrl()
    {
        return ApiUrls.apiBase + "index.php?mod=topicadmin&action=moderate";
    }

    public static String getDeletePostUrl()
    {
        return ApiUrls.apiBase + "index.php?mod=topicadmin&action=delpost";
    }

    public static String getMessageUrl()
    {
        return "http://api.forumapp.example/message/get.php";
    }

    public static String getMobileRegisterUrl()
    {
        // For a root S this is "S/member.php?mod=register&mobile=2".
        return ApiUrls.siteUrl + ApiUrls.registerPath;
    }
}
