/*
 * Groups forum, thread and user search results with a total and an error flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ForumFilter {
    public List forums = new ArrayList();
    public List threads = new ArrayList();
    public List users = new ArrayList();
    public int total;
    public boolean hasError;

    public ForumFilter() {
    }

    /**
     * True only when all three lists are empty; total and hasError are not checked.
     */
    public final boolean isEmpty() {
        return users.isEmpty() && forums.isEmpty() && threads.isEmpty();
    }
}
