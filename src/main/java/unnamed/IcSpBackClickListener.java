/*
 * Back-button handler: it calls PubPostIcSpActivity.showDiscardDialog first and finishes the
 * activity only when that call returns false, so a true result keeps the screen open.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpBackClickListener implements View.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpBackClickListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(View v) {
        if (!PubPostIcSpActivity.showDiscardDialog(this.activity)) {
            this.activity.finish();
        }
    }
}
