/*
 * Shows the result panel after the rating request failed with an error. The message is chosen from
 * the error, a tap on the panel returns to the rate form, and one "确定" button closes the dialog.
 */
package unnamed;

import android.view.View;

final class RatingErrorRunnable implements Runnable {
    final RatingCallback callback;
    private Throwable error;

    RatingErrorRunnable(RatingCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        String message = "请求失败,点击返回评分界面。";
        boolean isDetailed = this.error instanceof DetailedException;
        boolean isParse = this.error instanceof ParseException;
        boolean isIllegal = this.error instanceof IllegalAccessException;
        // Only DetailedException, ParseException and IllegalAccessException put their own message
        // on screen; any other error keeps the default text. A null message is shown as "null".
        if (isDetailed || isParse || isIllegal) {
            message = "" + this.error.getMessage();
        }
        RatingDialog dialog = this.callback.dialog;
        dialog.processLayout.setVisibility(View.GONE);
        dialog.resultLayout.setVisibility(View.VISIBLE);
        dialog.contentLayout.setVisibility(View.GONE);
        dialog.resultText.setText(message);
        // These panel steps repeat RatingDialog.showResult, with RatingReloadRunnable as the tap
        // action; it redisplays the form without sending a request.
        Runnable reloadRunnable = new RatingReloadRunnable(this);
        RunnableClickListener reloadListener = new RunnableClickListener(reloadRunnable);
        dialog.resultLayout.setOnClickListener(reloadListener);
        DismissDialogClickListener2 dismissListener = new DismissDialogClickListener2();
        dialog.positiveText = "确定";
        dialog.positiveListener = dismissListener;
        dialog.negativeText = null;
        dialog.negativeListener = null;
        dialog.initViews();
    }
}
