/*
 * Receives the outcome of a rating submission. It posts a matching runnable to the dialog's
 * handler, which redraws the dialog on that handler's thread.
 */
package unnamed;

final class RatingCallback implements TaskListener {
    final RatingDialog dialog;

    RatingCallback(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTimeout() {
        this.dialog.handler.post(new RatingTimeoutRunnable(this));
    }

    @Override
    public final void onSuccess(Object result) {
        Boolean success = (Boolean) result;
        this.dialog.handler.post(new RatingResultRunnable(this, success));
    }

    @Override
    public final void onError(Throwable error) {
        this.dialog.handler.post(new RatingErrorRunnable(this, error));
    }

    /**
     * A cancellation leaves the dialog as it is; cancelRequests ends in this case.
     */
    @Override
    public final void onCancel() {
    }
}
