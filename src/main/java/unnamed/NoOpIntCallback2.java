/*
 * IntCallback whose onSelected receives a value and does nothing with it.
 */
package unnamed;

public final class NoOpIntCallback2 implements IntCallback {
    @Override
    public final void onSelected(int i) {
    }
}
