/*
 * Holder for an enabled flag, an index starting at 1 and a list of options.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Poll {
    public int index = 1;
    public boolean enabled;
    public List options = new ArrayList();
}
