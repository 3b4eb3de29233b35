/*
 * Holder for a page of rows with a total count and a has-next flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Comment {
    public int total;
    public boolean hasNext;
    public List rows = new ArrayList();
}
