package unnamed;

/**
 * Shows a failure message whose tap triggers a reload.
 */
final class ErrorMessageRunnable implements Runnable {
    final RatingRequestCallback parent;
    private Throwable error;

    ErrorMessageRunnable(RatingRequestCallback callback, Throwable throwable) {
        parent = callback;
        error = throwable;
    }

    @Override
    public final void run() {
        // Known error types carry their own message; anything else gets the generic retry text.
        String errMsg = error instanceof DetailedException ? "" + error.getMessage() : error instanceof ParseException ? "" + error.getMessage() : error instanceof IllegalAccessException ? "" + error.getMessage() : "请求失败,点击重试";
        // The "" + concatenation turns a null getMessage() into the text "null" rather than a null
        // string.
        parent.owner.showResult(errMsg, new DismissErrorRunnable(this));
    }
}
