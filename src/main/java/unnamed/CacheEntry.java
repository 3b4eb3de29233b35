/*
 * Pairs a key with a UserProfile and a long expiry time.
 */
package unnamed;

public final class CacheEntry {
    public String key;
    public UserProfile value;
    public long expireTime;

    public CacheEntry() {
    }
}
