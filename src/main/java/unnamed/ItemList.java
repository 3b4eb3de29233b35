/*
 * Wraps a single untyped list of items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    public List items = new ArrayList();
}
