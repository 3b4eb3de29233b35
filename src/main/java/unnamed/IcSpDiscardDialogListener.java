/*
 * Confirm handler for throwing away a draft: it dismisses the dialog, cancels the activity's
 * attach task, deletes the photo file when one is set and exists on disk, and then finishes the
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostIcSpActivity;

public final class IcSpDiscardDialogListener implements DialogInterface.OnClickListener {
    private PubPostIcSpActivity activity;

    public IcSpDiscardDialogListener(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PubPostIcSpActivity.cancelAttachTask(this.activity);
        // The null check comes first so exists() and delete() are only called on a set file.
        if (this.activity.photoFile != null && this.activity.photoFile.exists()) {
            this.activity.photoFile.delete();
        }
        this.activity.finish();
    }
}
