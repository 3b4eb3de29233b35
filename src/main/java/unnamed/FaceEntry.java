/*
 * Pairs an emoticon key with the asset file name that its image is loaded from.
 */
package unnamed;

public final class FaceEntry {
    public String key;
    public String resourceName;
}
