/*
 * Shows the activity's loading dialog unless isSubmitting is already true. ImageDecodeTask posts
 * it 300 ms after starting, so a decode that finishes sooner shows no dialog.
 */
package unnamed;

final class ImageDecodeDelayedShower implements Runnable {
    private ImageDecodeTask task;

    ImageDecodeDelayedShower(ImageDecodeTask imageDecodeTask) {
        this.task = imageDecodeTask;
    }

    @Override
    public final void run() {
        if (!this.task.activity.isSubmitting) {
            this.task.activity.loadingDialog.show();
        }
    }
}
