/*
 * When the decode progress dialog is cancelled, this cancels the activity's attach task through
 * PubPostIcSpActivity.cancelAttachTask; ImageDecodeTask sets it on that dialog in onPreExecute.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostIcSpActivity;

final class ImageDecodeCancelListener implements DialogInterface.OnCancelListener {
    private ImageDecodeTask task;

    ImageDecodeCancelListener(ImageDecodeTask imageDecodeTask) {
        this.task = imageDecodeTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PubPostIcSpActivity.cancelAttachTask(this.task.activity);
    }
}
