/*
 * Close button for the composer that finishes the activity only when confirmDiscard returns false;
 * a true result leaves the composer open.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    private PubPostActivity activity;

    public FinishOnClickListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!PubPostActivity.confirmDiscard(this.activity)) {
            this.activity.finish();
        }

    }
}
