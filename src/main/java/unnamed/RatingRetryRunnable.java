/*
 * Resends the rating through RatingDialog.submitRating when the user taps the panel after a
 * timeout.
 */
package unnamed;

final class RatingRetryRunnable implements Runnable {
    private RatingTimeoutRunnable timeoutTask;

    RatingRetryRunnable(RatingTimeoutRunnable timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    @Override
    public final void run() {
        this.timeoutTask.callback.dialog.submitRating();
    }
}
