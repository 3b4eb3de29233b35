package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of messages or notices: the page count, whether the reply parsed, and the rows.
 */
public final class MessagePage {
    /**
     * Starts as an empty list, so a page with no rows still iterates.
     */
    public int totalPages;
    public boolean parsed;
    public List messages = new ArrayList();
}
