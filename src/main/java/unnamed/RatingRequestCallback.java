/*
 * Listener for the rating-info request. Every outcome except cancel is posted to the dialog's
 * handler, so the follow-up work runs on the handler's thread and not on the request's thread.
 */
package unnamed;

final class RatingRequestCallback implements TaskListener {
    final RatingDialog owner;

    RatingRequestCallback(RatingDialog ratingDialog) {
        this.owner = ratingDialog;
    }

    @Override
    public final void onTimeout() {
        // onTimeout posts the timeout-and-retry prompt.
        this.owner.handler.post(new RetryRunnable(this));
    }

    @Override
    public final void onSuccess(Object obj) {
        ItemList itemList = (ItemList) obj;
        this.owner.handler.post(new ApplyResultRunnable(this, itemList));
    }

    @Override
    public final void onError(Throwable throwable) {
        this.owner.handler.post(new ErrorMessageRunnable(this, throwable));
    }

    /**
     * Cancellation posts nothing, so the dialog is left as it is.
     */
    @Override
    public final void onCancel() {
    }
}
