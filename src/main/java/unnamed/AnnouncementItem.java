package unnamed;

/**
 * Announcement entry: one record of the home page focus images / announcements, parsed from the
 * index / index2 replies and cached in the announcement table (type 0).
 */
public final class AnnouncementItem
{
    /** The announcement's thread id (itemid) */
    public String id;

    /** Title */
    public String title;

    /** Link (posturl column) */
    public String url;

    /** Image address (pic) */
    public String image;

    /** Thumbnail path */
    public String thumbPath;

    /** Order (displayorder) */
    public String orderNum;

    /** Start time (startdate) */
    public String startTime;

    /** End time (enddate) */
    public String endTime;

    /** Summary (summary) */
    public String content;
}
