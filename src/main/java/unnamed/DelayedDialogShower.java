/*
 * Runnable that shows the owning task's activity uploader dialog, but only if the activity's
 * uploading flag is still false when it runs.
 */
package unnamed;

final class DelayedDialogShower implements Runnable {
    private LoadImageTask owner;

    DelayedDialogShower(LoadImageTask loadImageTask) {
        this.owner = loadImageTask;
    }

    @Override
    public final void run() {
        if (!this.owner.activity.uploading) {
            this.owner.activity.uploader.show();
        }
    }
}
