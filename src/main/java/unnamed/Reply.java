/*
 * Holder for a reply count, a success flag and a list of items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Reply {
    public int count;
    public boolean isOk;
    public List items = new ArrayList();
}
