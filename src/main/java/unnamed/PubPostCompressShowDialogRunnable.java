/*
 * Posted with a delay by the compress task; shows the activity's loading dialog only while
 * isSending is still false.
 */
package unnamed;

final class PubPostCompressShowDialogRunnable implements Runnable {
    PubPostCompressShowDialogRunnable(PubPostCompressTask task) {
        this.task = task;
    }

    private PubPostCompressTask task;

    @Override
    public final void run() {
        if (!this.task.activity.isSending) {
            this.task.activity.loadingDialog.show();
        }

    }
}
