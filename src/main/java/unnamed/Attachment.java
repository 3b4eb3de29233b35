/*
 * Plain holder for one attachment: lookup key, value, image flag, size and URL.
 */
package unnamed;

public final class Attachment {
    public String key;
    public String value;
    public boolean isImage;
    public int width;
    public int height;
    public String url;
}
