/*
 * When its dialog is cancelled, calls PubPostActivity.cancelUpload for the activity of the owning
 * LoadImageTask.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostActivity;

final class PubPostDialogCancelListener implements DialogInterface.OnCancelListener {
    private LoadImageTask owner;

    PubPostDialogCancelListener(LoadImageTask loadImageTask) {
        this.owner = loadImageTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PubPostActivity.cancelUpload(this.owner.activity);
    }
}
