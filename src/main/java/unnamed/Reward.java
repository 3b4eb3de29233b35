package unnamed;

/**
 * Reward record with a score.
 */
public final class Reward {
    public int id;
    public String name;
    public String description;
    public boolean enabled;
    public int level;
    public double score;
}
