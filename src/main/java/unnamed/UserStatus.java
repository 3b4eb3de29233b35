/*
 * Holder for a user's id, avatar, name and level.
 */
package unnamed;

public final class UserStatus {
    public int uid;
    public String avatar;
    public String name;
    public int level;
}
