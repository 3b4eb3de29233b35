package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcement items with a level that starts at 1.
 */
public final class Announcement {
    public boolean enabled;
    public int level = 1;
    public List items = new ArrayList();
}
