package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Writes one drawable into the disk cache on the cache's executor (DiskImageCache.saveDrawableAsync).
 */
final class SaveDrawableTask implements Runnable {
    private DiskImageCache cache;
    private Drawable drawable;
    private String fileName;

    SaveDrawableTask(DiskImageCache cache, Drawable drawable, String fileName) {
        this.cache = cache;
        this.drawable = drawable;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        // Runs on the cache's executor, so the caller does not wait for the disk write.
        cache.saveDrawable(drawable, fileName);
    }
}
