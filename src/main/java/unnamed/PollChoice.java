package unnamed;

/**
 * A poll option: its id, text, bar colour, whether it is ticked, its votes and its percent.
 */
public final class PollChoice {
    public int id;
    public String name;
    public String color;
    public boolean checked;
    /**
     * Votes and percent are separate fields; neither is derived from the other here.
     */
    public int votes;
    public double percent;
}
