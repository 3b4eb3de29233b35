/*
 * Redraws the rating dialog from the boolean result of a submission. On true it shows a success
 * message and closes the dialog one second later. On false it shows a failure message, and tapping
 * the panel resends the rating. Both cases give one "确定" button that closes the dialog at once.
 */
package unnamed;

import android.view.View;

final class RatingResultRunnable implements Runnable {
    final RatingCallback callback;
    private Boolean success;

    RatingResultRunnable(RatingCallback callback, Boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public final void run() {
        // The Boolean is unboxed here, so a null result throws NullPointerException.
        if (this.success) {
            RatingDialog dialog = this.callback.dialog;
            dialog.processLayout.setVisibility(View.GONE);
            dialog.resultLayout.setVisibility(View.VISIBLE);
            dialog.contentLayout.setVisibility(View.GONE);
            dialog.resultText.setText("评分成功");
            Runnable nullRunnable = null;
            // A null action makes the panel ignore taps, replacing any retry listener set by an
            // earlier failure.
            RunnableClickListener nullListener = new RunnableClickListener(nullRunnable);
            dialog.resultLayout.setOnClickListener(nullListener);
            DismissDialogClickListener2 dismissListener = new DismissDialogClickListener2();
            dialog.positiveText = "确定";
            dialog.positiveListener = dismissListener;
            dialog.negativeText = null;
            dialog.negativeListener = null;
            dialog.initViews();
            // The dismiss is posted to the dialog's handler and runs 1000 ms later.
            this.callback.dialog.handler.postDelayed(new RatingDismissRunnable(this), 1000L);
        } else {
            RatingDialog dialog = this.callback.dialog;
            dialog.processLayout.setVisibility(View.GONE);
            dialog.resultLayout.setVisibility(View.VISIBLE);
            dialog.contentLayout.setVisibility(View.GONE);
            dialog.resultText.setText("评分失败，点击重试。");
            // A tap retries through submitRating, which returns at once if a submission is still
            // running.
            Runnable failRetryRunnable = new RatingFailRetryRunnable(this);
            RunnableClickListener retryListener = new RunnableClickListener(failRetryRunnable);
            dialog.resultLayout.setOnClickListener(retryListener);
            DismissDialogClickListener2 dismissListener = new DismissDialogClickListener2();
            dialog.positiveText = "确定";
            dialog.positiveListener = dismissListener;
            dialog.negativeText = null;
            dialog.negativeListener = null;
            dialog.initViews();
        }
    }
}
