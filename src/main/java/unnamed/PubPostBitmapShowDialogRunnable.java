package unnamed;

final class PubPostBitmapShowDialogRunnable implements Runnable {
    PubPostBitmapShowDialogRunnable(PubPostBitmapLoadTask task) {
        this.task = task;
    }

    private PubPostBitmapLoadTask task;

    /**
     * Skipped if the task has already finished and set isSending to true.
     */
    @Override
    public final void run() {
        if (!this.task.activity.isSending) {
            this.task.activity.loadingDialog.show();
        }

    }
}
