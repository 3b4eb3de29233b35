/*
 * Page selection callback that ignores the selected page.
 */
package unnamed;

public final class NoOpPageListener implements IntCallback {
    @Override
    public final void onSelected(int page) {
    }
}
