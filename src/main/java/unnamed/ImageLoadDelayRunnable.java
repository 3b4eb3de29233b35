/*
 * Shows the selector's loading indicator only if the image scan is still running when this fires,
 * so a scan that ends first shows none.
 */
package unnamed;

import com.lanvelin.app.ImageSelectorActivity;

final class ImageLoadDelayRunnable implements Runnable {
    private LocalImageLoadTask task;
    ImageLoadDelayRunnable(LocalImageLoadTask localImageLoadTask) {
        this.task =localImageLoadTask;
    }
    @Override
    public final void run() {
        if (ImageSelectorActivity.isScanning(task.activity)) {
            this.task.activity.showLoading();
        }
    }
}
