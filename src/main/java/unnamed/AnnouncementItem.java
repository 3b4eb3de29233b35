package unnamed;

/**
 * 公告条目：首页焦点图/公告的一条记录，由 index / index2 接口解析，并缓存在 announcement 表（type 0）。
 */
public final class AnnouncementItem
{
    /** 公告对应的帖子 id（itemid） */
    public String id;

    /** 标题 */
    public String title;

    /** 链接（posturl 列） */
    public String url;

    /** 图片地址（pic） */
    public String image;

    /** 缩略图路径 */
    public String thumbPath;

    /** 排序（displayorder） */
    public String orderNum;

    /** 开始时间（startdate） */
    public String startTime;

    /** 结束时间（enddate） */
    public String endTime;

    /** 摘要（summary） */
    public String content;
}
