/*
 * Search request settings with defaults: page 1, exact and digest-only off, and sort order and
 * time range at -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SearchParams {
    public String keyword;
    public boolean exact = false;
    public int pageNum = 1;
    public int type;
    public int sortOrder = -1;
    public boolean onlyDigest = false;
    public int timeRange = -1;
    public List filters = new ArrayList();
}
