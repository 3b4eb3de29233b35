package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a poll option's voters: whether the reply parsed, the page count (1 unless set),
 * and the voters.
 */
public final class VoterPage {
    public boolean parsed;
    public int totalPages = 1;
    public List voters = new ArrayList();
}
