package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll settings, allowing one choice by default.
 */
public final class PollOptions {
    public int maxChoices = 1;
    public boolean multiple;
    public List options = new ArrayList();
}
