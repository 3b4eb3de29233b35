/*
 * Holder for a notice's code, URL, title, timestamp, content and text.
 */
package unnamed;

public final class NoticeInfo {
    public int code;
    public String url;
    public String title;
    public int timestamp;
    public String content;
    public String text;
}
