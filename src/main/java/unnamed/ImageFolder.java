/*
 * Holds one named group of scanned images and reports the newest image's dateTime, which is 0 when
 * the folder has no images.
 */
package unnamed;

import java.util.ArrayList;

public final class ImageFolder {
    public ArrayList images = new ArrayList();
    public String name;

    public ImageFolder(String str) {
        this.name=str;
    }

    public final int getLatestTime() {
        int i = 0;
        for (ImageItem next : (ArrayList<ImageItem>) this.images) {
            if (next.dateTime > i) {
                i = next.dateTime;
            }
        }
        return i;
    }
}
