/*
 * Discard handler for the post screen. It closes the dialog, cancels the pick and load tasks
 * through the activity, deletes photoFile when present, then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostDiscardClickListener implements DialogInterface.OnClickListener {
    public PubPostDiscardClickListener(PubPostMultiPicActivity activity) {
        this.activity = activity;
    }

    private PubPostMultiPicActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PubPostMultiPicActivity.cancelPickTask(this.activity);
        PubPostMultiPicActivity.cancelLoadTask(this.activity);
        // photoFile may be null or already removed, hence both checks.
        if (this.activity.photoFile != null && this.activity.photoFile.exists()) {
            this.activity.photoFile.delete();
        }

        this.activity.finish();
    }
}
