/*
 * Holds one page of results, its page number and a has-more flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PagedResult {
    public boolean hasMore = false;
    public int page = 0;
    public List list = new ArrayList();
}
