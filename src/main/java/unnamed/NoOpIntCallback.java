/*
 * IntCallback whose onSelected ignores its argument and does nothing.
 */
package unnamed;

public final class NoOpIntCallback implements IntCallback {
    @Override
    public final void onSelected(int i) {
    }
}
