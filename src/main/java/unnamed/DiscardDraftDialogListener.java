/*
 * Confirm-button handler for discarding a draft: it dismisses the dialog, cancels any upload,
 * deletes the captured photo file if there is one, then closes the composer.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostActivity;

public final class DiscardDraftDialogListener implements DialogInterface.OnClickListener {
    private PubPostActivity activity;

    public DiscardDraftDialogListener(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PubPostActivity.cancelUpload(this.activity);
        // photoFile can be null or can name a file that was never written; both cases skip the
        // delete.
        if (this.activity.photoFile != null && this.activity.photoFile.exists()) {
            this.activity.photoFile.delete();
        }

        this.activity.finish();
    }
}
