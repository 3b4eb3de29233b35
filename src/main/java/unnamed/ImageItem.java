/*
 * Describes one device image: its id, path, modification time in seconds and selection flag. The
 * folder name is the path segment just before the file name, so "/a/b/c.jpg" gives "b".
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageItem {
    public String id;
    public String path;
    public String folderName;

    public int dateTime;
    public boolean selected = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ImageItem(String str, String str2, int dateTime) {
        this.id = str;
        this.path = str2;
        this.dateTime = dateTime;
        String[] split = str2.split("/");
        this.folderName = split[split.length - 2];
        this.dateFormat.format(new Date((long) (dateTime * 1000)));
    }
}
