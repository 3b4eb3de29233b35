package unnamed;

/**
 * Unread counts (notices not about posts, post notices, private messages) and the sign-in state.
 */
public final class Counters {
    public int notpostCount;
    public int postCount;
    public int pmCount;
    public int signState = 0;
}
