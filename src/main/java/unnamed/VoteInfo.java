/*
 * Holds a finished flag and the list of votes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class VoteInfo {
    public boolean finished;
    public List votes = new ArrayList();
}
