/*
 * Brings the rating dialog back from the error panel to the rate form. It repeats the steps of
 * RatingDialog.showRateForm but keeps the rate info the dialog already holds, so no new request is
 * made.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.lanrimex.app.R;

final class RatingReloadRunnable implements Runnable {
    private RatingErrorRunnable errorTask;

    RatingReloadRunnable(RatingErrorRunnable errorTask) {
        this.errorTask = errorTask;
    }

    @Override
    public final void run() {
        RatingDialog dialog = this.errorTask.callback.dialog;
        dialog.rateInfo = dialog.rateInfo;
        dialog.processLayout.setVisibility(View.GONE);
        dialog.resultLayout.setVisibility(View.GONE);
        dialog.contentLayout.setVisibility(View.VISIBLE);
        dialog.adapter.notifyDataSetChanged();
        // The left button is set to "评分" and wired to RatingConfirmClickListener again, then made
        // visible after initViews.
        Button button = (Button) dialog.findViewById(R.id.dialog_btn_left);
        button.setText("评分");
        RatingConfirmClickListener confirmListener = new RatingConfirmClickListener(dialog);
        button.setOnClickListener(confirmListener);
        CancelDialogClickListener cancelListener = new CancelDialogClickListener();
        dialog.negativeText = "取消";
        dialog.negativeListener = cancelListener;
        dialog.initViews();
        button.setVisibility(View.VISIBLE);
    }
}
