/*
 * Background job that resolves a URL's drawable from AsyncImageLoader's soft cache, or else from
 * the disk file named by the URL's MD5. It caches the drawable in memory and posts it as message 0
 * to the request's handler. When both miss, nothing is posted and the callback never runs.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;

final class LocalLoadTask implements Runnable {
	final AsyncImageLoader loader;
	Handler handler;
	String url;
	File dir;
	
	public LocalLoadTask(AsyncImageLoader loader, Handler paramHandler, String paramString, File paramFile) {
		this.loader = loader;
		handler = paramHandler;
		url = paramString;
		dir = paramFile;
	}
	
	public final void execute(ExecutorService exe) {
		exe.execute(this);
	}
	
	@Override
	public final void run() {
		Drawable drawable = null;
		// Memory is checked again because a download or another local load may have filled the
		// entry after loadDrawable looked.
		if (loader.softCache.containsKey(url)) {
			SoftReference softrf = (SoftReference)loader.softCache.get(url);
			drawable = (Drawable)softrf.get();
			if (drawable == null) {
				loader.softCache.remove(url);
			}
		}
		
		if (drawable == null) {
			// DiskImageCache.loadDrawable downsamples files of 500 KB or more.
			drawable = loader.diskCache.loadDrawable(dir, CommonUtils.md5Hex(url));
		}
		
		if (drawable != null) {
			if (!loader.softCache.containsKey(url)) {
				loader.softCache.put(url, new SoftReference(drawable));
			}
			Message message = handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		}
	}
}
