/*
 * Download job for one URL: runs downloadDrawable, stores a non-null result in the loader's soft
 * cache, and posts the result, null included, as message 0 to each registered handler, so waiting
 * callers also learn of failures. It then removes itself from the loader's tracking queue so later
 * requests start afresh.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class DownloadThread extends Thread {
	final AsyncImageLoader loader;
	public String murl;//image url
	public List handlerList;//handler list
	
	public DownloadThread(AsyncImageLoader loader) {
		this.loader = loader;
	}
	
	public DownloadThread(AsyncImageLoader loader, String imageUrl) {
		this.loader = loader;
		murl = imageUrl;
		// The thread name carries the URL; loadDrawable matches on it to join this download.
		setName(imageUrl);
		// Copy-on-write so handlers can be added while run or the progress listener iterate.
		handlerList = new CopyOnWriteArrayList();
	}
	
	public final void addHandler(Handler handler) {
		handlerList.add(handler);
	}
	
	@Override
	public final void run() {
		Drawable downloadImg = loader.downloadDrawable(murl, new DownloadProgressListener(this));
		//result is null , must finished,but the drawable is also null if the thread killed,so must add interrupted condition
		if (!this.isInterrupted()) {
			// Keeps any entry already cached for the URL.
			if (downloadImg != null && !loader.softCache.containsKey(murl)) {
				loader.softCache.put(murl, new SoftReference(downloadImg));
			}
			
			for (Iterator iterator = handlerList.iterator(); iterator.hasNext();) {
				Handler handler = (Handler)iterator.next();
				Message msg = handler.obtainMessage(0, downloadImg);
				handler.sendMessage(msg);
			}
		}
		// Runs even when interrupted, so the URL is not left looking in flight.
		loader.downloadThreads.remove(this);
	}
}
