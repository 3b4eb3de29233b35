/*
 * Closes the text-size popup; it is posted 300 ms after an option is tapped.
 */
package unnamed;

final class DismissPopupRunnable implements Runnable {
    private TextSizeItemClickListener parent;

    DismissPopupRunnable(TextSizeItemClickListener textSizeItemClickListener) {
        parent = textSizeItemClickListener;
    }

    @Override
    public final void run() {
        parent.popup.dismiss();
    }
}
