package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer list with a score and a checked flag.
 */
public final class Answer {
    public int score;
    public boolean checked;
    public List answers = new ArrayList();
}
