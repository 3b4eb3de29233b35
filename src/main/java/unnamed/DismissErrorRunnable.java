/*
 * Action attached to an error message; running it asks the rating dialog to reload its rating
 * info.
 */
package unnamed;

final class DismissErrorRunnable implements Runnable {
    private ErrorMessageRunnable parent;

    DismissErrorRunnable(ErrorMessageRunnable errorMessageRunnable) {
        parent = errorMessageRunnable;
    }

    @Override
    public final void run() {
        parent.parent.owner.loadRatingInfo();
    }
}
