/*
 * When its dialog is cancelled, calls reset on the HttpTask passed in at construction.
 */
package unnamed;

import android.content.DialogInterface;

public final class ResetTaskCancelListener implements DialogInterface.OnCancelListener {
    private HttpTask task;

    public ResetTaskCancelListener(HttpTask httpTask) {
        this.task = httpTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.reset();
    }
}
