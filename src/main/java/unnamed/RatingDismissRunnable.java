/*
 * Closes the rating dialog; RatingResultRunnable schedules it one second after a successful
 * rating.
 */
package unnamed;

final class RatingDismissRunnable implements Runnable {
    private RatingResultRunnable resultTask;

    RatingDismissRunnable(RatingResultRunnable resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public final void run() {
        this.resultTask.callback.dialog.dismiss();
    }
}
