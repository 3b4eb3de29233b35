package unnamed;

/**
 * Counter bounds, a total, and an offset starting at 0.
 */
public final class Counters {
    public int min;
    public int max;
    public int total;
    public int offset = 0;
}
