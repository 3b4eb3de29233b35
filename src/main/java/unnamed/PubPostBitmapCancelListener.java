/*
 * Cancel listener for the loading dialog. When the dialog is cancelled, it asks the activity,
 * reached through the load task, to cancel its pick task.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostMultiPicActivity;

final class PubPostBitmapCancelListener implements DialogInterface.OnCancelListener {
    PubPostBitmapCancelListener(PubPostBitmapLoadTask task) {
        this.task = task;
    }

    private PubPostBitmapLoadTask task;

    @Override
    public final void onCancel(DialogInterface dialog) {
        PubPostMultiPicActivity.cancelPickTask(this.task.activity);
    }
}
