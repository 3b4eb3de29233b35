/*
 * Sorts images by descending dateTime: an image at 200 comes before one at 100, since 100 minus
 * 200 is negative.
 */
package unnamed;

import java.util.Comparator;

public final class ImageTimeDescComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        ImageItem imageItemA=(ImageItem) a;
        ImageItem imageItemB=(ImageItem) b;
        return imageItemB.dateTime - imageItemA.dateTime;
    }
}
