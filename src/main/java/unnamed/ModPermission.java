/*
 * Package-private record of one module's id, name and login requirement.
 */
package unnamed;

public final class ModPermission {
    int modId;
    String modName;
    boolean needLogin;

    public ModPermission() {
    }
}
