/*
 * Resends the rating through submitRating when the user taps the result panel after the server
 * reported failure.
 */
package unnamed;

final class RatingFailRetryRunnable implements Runnable {
    private RatingResultRunnable resultTask;

    RatingFailRetryRunnable(RatingResultRunnable resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public final void run() {
        this.resultTask.callback.dialog.submitRating();
    }
}
