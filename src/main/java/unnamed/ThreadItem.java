/*
 * Holds one thread or post with its counters, flags and text, and resolves attachment markers in
 * its message. putAttachment registers attachments by key in a sorted map. parseAttachments then
 * scans the message for attach tags and appends each matching registered attachment to the list
 * that getAttachments returns, so putAttachment must run first. setRawText and getRawText keep a
 * separate string under the empty key of the same map. The other members are getters and setters,
 * except that setFavorited also overwrites state.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子信息类
 */
public class ThreadItem {
    // 附件正则
    private static final Pattern ATTACHMENT_PATTERN = Pattern.compile("<attach\\s*>[0-9a-zA-Z]+</attach>");

    /**
     * Package-private; ThreadDetail.setDraft reads it directly.
     */
    int tid;
    private String subject;
    private int special;
    private boolean closed;
    private String dateline;
    private int authorId;
    private String author;
    private boolean digest;
    private int views;
    private int replies;
    private String lastPost;
    private String lastPoster;
    private String message;
    private boolean hasAttach;
    private int rate = -1;
    private int price;
    private boolean hidden;
    private String extra;
    private String source;
    private String summary;
    private String title;
    private int typeId;
    private boolean favorited = false;
    private boolean recommended = false;
    private int displayOrder;
    /**
     * TreeMap keeps keys sorted. The empty key holds the raw text from setRawText, so it sorts
     * before every attachment key.
     */
    private Map attachmentMap = new TreeMap();
    /**
     * Filled only by parseAttachments, in the order the markers appear in the message; the same
     * attachment can appear more than once.
     */
    private ArrayList attachmentList = new ArrayList();
    /**
     * -1 by default; setFavorited sets it to 0 or -1.
     */
    private int state = -1;
    private String tag = null;
    private String reason = null;
    private String remark = null;
    private String comment = null;

    public final String getTag() {
        return this.tag;
    }

    public final String getReason() {
        return this.reason;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getComment() {
        return this.comment;
    }

    public static void flush() {
    }

    public static void initialize() {
    }

    public static void release() {
    }

    public static void clearCache() {
    }

    /**
     * 获取附件列表
     */
    public final ArrayList getAttachments() {
        // Returns the live list rather than a copy, so changes made by callers show up here. Empty
        // until parseAttachments runs.
        return attachmentList;
    }

    /**
     * 解析message中的附件
     */
    public final void parseAttachments() {
        // Does nothing for a null or empty message.
        if (!TextUtils.isEmpty(message)) {
            // The pattern allows spaces only inside the opening tag and letters or digits as
            // content: "<attach >ab1</attach>" matches, "<attach>ab 1</attach>" does not.
            Matcher matcher = ATTACHMENT_PATTERN.matcher(message);
            while (matcher.find()) {
                String attachStr = matcher.group();
                // The key is whatever stripAttachTags leaves of the matched tag; empty results are
                // skipped.
                String key = PostHtmlFormatter.stripAttachTags(attachStr);
                if (!TextUtils.isEmpty(key)) {
                    // Markers whose key was never registered with putAttachment are skipped. The
                    // list is not cleared first, so a second call appends every match again.
                    if (attachmentMap.containsKey(key)) {
                        Attachment attachment = (Attachment) attachmentMap.get(key);
                        attachmentList.add(attachment);
                    }
                }
            }
        }
    }

    public final int getRate() {
        return rate;
    }

    public final boolean isFavorited() {
        return favorited;
    }

    public final int getState() {
        return state;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isRecommended() {
        return recommended;
    }

    public final int getTid() {
        return tid;
    }

    public final void setTid(int tid) {
        this.tid = tid;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Replaces any attachment with the same key. A null key throws NullPointerException, because
     * TreeMap with natural ordering rejects null keys.
     */
    public final void putAttachment(Attachment attachment) {
        attachmentMap.put(attachment.key, attachment);
    }

    public final String getSubject() {
        return subject;
    }

    public final void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public final void setHasAttach(boolean hasAttach) {
        this.hasAttach = hasAttach;
    }

    public final void setSpecial(int special) {
        this.special = special;
    }

    public final int getSpecial() {
        return special;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setDigest(boolean digest) {
        this.digest = digest;
    }

    public final void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public final void setViews(int views) {
        this.views = views;
    }

    public final void setLastPost(String lastPost) {
        this.lastPost = lastPost;
    }

    public final void setFavorited(boolean favorited) {
        // true gives 0 and false gives -1, replacing any value set by setState.
        state = (favorited ? 0 : -1);
        this.favorited = favorited;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final String getDateline() {
        return this.dateline;
    }

    public final void setReplies(int replies) {
        this.replies = replies;
    }

    public final void setLastPoster(String lastPoster) {
        this.lastPoster = lastPoster;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final int getAuthorId() {
        return this.authorId;
    }

    public final Attachment getAttachment(String key) {
        // Returns null for a key that was never registered.
        return (Attachment) attachmentMap.get(key);
    }

    public final void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public final int getViews() {
        return this.views;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final int getReplies() {
        return this.replies;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setRate(int rate) {
        this.rate = rate;
    }

    public final String getLastPost() {
        return this.lastPost;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final String getLastPoster() {
        return this.lastPoster;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final int getTypeId() {
        return this.typeId;
    }

    /**
     * Stores the text as the value of a pseudo-attachment under the empty key, replacing any
     * earlier one. parseAttachments never lists it because it skips empty keys.
     */
    public final void setRawText(String rawText) {
        Attachment attachment = new Attachment();
        attachment.key = "";
        attachment.value = rawText;
        attachmentMap.put(attachment.key, attachment);
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final int getDisplayOrder() {
        return this.displayOrder;
    }

    public final int getPrice() {
        return this.price;
    }

    public final boolean isHasAttach() {
        return hasAttach;
    }

    /**
     * Returns "" when no raw text was set. A stored null value comes back as the string "null"
     * through the concatenation.
     */
    public final String getRawText() {
        if (attachmentMap.isEmpty() || !attachmentMap.containsKey(""))
            return "";
        String ret = ((Attachment) attachmentMap.get("")).value;
        return "" + ret;
    }

    public final boolean isDigest() {
        return digest;
    }
}
