/*
 * Holder for a named list of items with a selection flag that starts false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Folder {
    public String name;
    public boolean selected = false;
    public List items = new ArrayList();
}
