/*
 * Deletes each file in the disk cache directory last modified more than maxAge milliseconds ago,
 * then sends empty message -1 to the handler if one was given. saveDrawable refreshes timestamps
 * on re-save, so recently used images survive.
 */
package unnamed;

import android.os.Handler;

import java.io.File;

public final class CacheCleanupThread extends Thread {
	private DiskImageCache diskCache;
	private long maxAge;
	private Handler handler;
	
	public CacheCleanupThread(DiskImageCache diskCache, long maxAge, Handler handler) {
		this.diskCache = diskCache;
		this.maxAge = maxAge;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		File[] files = diskCache.cacheDir.listFiles();
		if (files != null) {
			for(File file : files) {
				// E.g. a maxAge of 86400000 removes files untouched for over a day.
				long l = System.currentTimeMillis() - file.lastModified();
				if (l > maxAge) {
					file.delete();
				}
			}
		}
		
		if (handler != null) {
			handler.sendEmptyMessage(-1);
		}
	}
}
