package unnamed;

/**
 * Retry action for the timeout prompt: reloads the rating info.
 */
final class HideLoadingRunnable implements Runnable {
    private RetryRunnable parent;

    HideLoadingRunnable(RetryRunnable retryRunnable) {
        parent = retryRunnable;
    }

    @Override
    public final void run() {
        // Walks back through RetryRunnable and RatingRequestCallback to reach the dialog.
        parent.parent.owner.loadRatingInfo();
    }
}
