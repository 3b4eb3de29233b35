/*
 * Handles the "评分" button: it hides the soft keyboard for the comment field, then submits the
 * rating.
 */
package unnamed;

import android.view.View;

final class RatingConfirmClickListener implements View.OnClickListener {
    private RatingDialog dialog;

    RatingConfirmClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.hideKeyboard();
        this.dialog.submitRating();
    }
}
