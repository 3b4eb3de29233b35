/*
 * Singleton that shows bitmaps in ImageViews from a memory map and fills that map through
 * BitmapDecodeTask on a single worker thread, so decodes run one at a time. bitmapCache and
 * pendingUrls are shared with that task, which uses pendingUrls as insertion order to evict
 * entries beyond 200.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//load image from memory and disk, if both are not exist , decode the local image file and insert to memory and disk cache.
public final class ImageLoader {
	/**
	 * Insertion-ordered keys of bitmapCache; BitmapDecodeTask evicts from the head.
	 */
	public ConcurrentLinkedQueue pendingUrls;
	 private static ImageLoader instance;
	 public ConcurrentHashMap bitmapCache;
	 Context context;
	 private ExecutorService executor;
	 
	 final DiskImageCache diskCache;
	
	private ImageLoader(Context paramContext) {
		pendingUrls = new ConcurrentLinkedQueue();
		context = paramContext;
		bitmapCache = new ConcurrentHashMap();
		executor = Executors.newSingleThreadExecutor();
		diskCache = DiskImageCache.getInstance(paramContext);
	}
	
	public synchronized static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * The tag lets ImageViewHandler confirm that the view still wants this URL when a decode
	 * finishes.
	 */
	public final void display(ImageView iv, String url, boolean workOffline) {//when workOffline is false, only the memory cache is used
		if (!TextUtils.isEmpty(url)) {
			iv.setTag(url);
			ImageViewHolder holder = new ImageViewHolder(iv);
			Bitmap displayBitmap = null;
			if (bitmapCache.containsKey(url)) {
				displayBitmap = (Bitmap)bitmapCache.get(url);
				// ConcurrentHashMap holds no null values, so null here means another thread
				// removed the entry; recycled bitmaps are dropped and reloaded.
				if (displayBitmap == null || displayBitmap.isRecycled()) {
					bitmapCache.remove(url);
					displayBitmap = null;
					if (workOffline) {
						ImageViewHandler ivHandler = new ImageViewHandler(holder, url);
						new BitmapDecodeTask(this, ivHandler, url, diskCache.cacheDir).execute(executor);
					}					
				}
			}
			else {
				if (workOffline) {
					ImageViewHandler ivHandler = new ImageViewHandler(holder, url);
					new BitmapDecodeTask(this, ivHandler, url, diskCache.cacheDir).execute(executor);
				}
			}
			
			// A memory hit is shown synchronously; decoded results arrive later through
			// ImageViewHandler.
			if (displayBitmap != null) {
				iv.setImageBitmap(displayBitmap);
			}
		}
	}
}
