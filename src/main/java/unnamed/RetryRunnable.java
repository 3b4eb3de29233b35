/*
 * Shows the timeout text on the rating dialog; its tap action reloads the rating info.
 */
package unnamed;

final class RetryRunnable implements Runnable {
    final RatingRequestCallback parent;

    RetryRunnable(RatingRequestCallback callback) {
        parent = callback;
    }

    @Override
    public final void run() {
        parent.owner.showResult("请求超时，点击重试", new HideLoadingRunnable(this));
    }
}
