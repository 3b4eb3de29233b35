/*
 * Orders images newest first by computing b's dateTime minus a's; equal times compare as 0.
 */
package unnamed;

import java.util.Comparator;

public final class ImageTimeComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        ImageItem imageItemA=(ImageItem) a;
        ImageItem imageItemB=(ImageItem) b;
        return imageItemB.dateTime - imageItemA.dateTime;
    }
}
