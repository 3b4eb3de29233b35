/*
 * Collapsible section holder with a title, a sort value, items and child entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Section {
    public String title;
    public boolean expanded = false;
    public int sort = 1;
    public List items = new ArrayList();
    public List children = new ArrayList();
}
