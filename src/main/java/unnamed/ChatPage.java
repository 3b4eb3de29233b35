package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of chat messages: the page count, whether the reply parsed, and the messages.
 */
public final class ChatPage {
    /**
     * Defaults to 1, so an unset page count still means one page.
     */
    public int totalPages = 1;
    public boolean parsed;
    public List messages = new ArrayList();
}
