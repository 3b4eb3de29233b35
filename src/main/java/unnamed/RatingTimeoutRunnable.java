/*
 * Shows the rating dialog's result panel after the submission timed out. Tapping the panel resends
 * the rating, and one "确定" button closes the dialog.
 */
package unnamed;

import android.view.View;

final class RatingTimeoutRunnable implements Runnable {
    final RatingCallback callback;

    RatingTimeoutRunnable(RatingCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        RatingDialog dialog = this.callback.dialog;
        dialog.processLayout.setVisibility(View.GONE);
        dialog.resultLayout.setVisibility(View.VISIBLE);
        dialog.contentLayout.setVisibility(View.GONE);
        dialog.resultText.setText("请求超时，点击重试");
        // These panel steps repeat RatingDialog.showResult, with RatingRetryRunnable as the tap
        // action.
        Runnable retryRunnable = new RatingRetryRunnable(this);
        RunnableClickListener retryListener = new RunnableClickListener(retryRunnable);
        dialog.resultLayout.setOnClickListener(retryListener);
        DismissDialogClickListener2 dismissListener = new DismissDialogClickListener2();
        dialog.positiveText = "确定";
        dialog.positiveListener = dismissListener;
        dialog.negativeText = null;
        dialog.negativeListener = null;
        dialog.initViews();
    }
}
