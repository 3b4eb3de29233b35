/*
 * Background job for ImageLoader that finds a bitmap for a URL in ImageLoader's memory map, then
 * in the disk cache, and otherwise decodes the URL string as a local file path, downsampled toward
 * 150 px high and saved to disk. A found bitmap enters the memory map with its key appended to
 * pendingUrls, which caps the map at 200 entries, and is posted to the handler as message 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.concurrent.ExecutorService;

final class BitmapDecodeTask implements Runnable {
	private ImageLoader cache;
	private Handler handler;
	private String url;
	private File cacheDir;
	
	public BitmapDecodeTask(ImageLoader cache, Handler handler, String url, File cacheDir) {
		this.cache = cache;
		this.handler = handler;
		this.url = url;
		this.cacheDir = cacheDir;
	}
	
	public final void execute(ExecutorService executor) {
		executor.execute(this);
	}
	
	@Override
	public final void run() {
		Bitmap bitmap = null;
		if (cache.bitmapCache.containsKey(url)) {
			bitmap =(Bitmap) cache.bitmapCache.get(url);
			if (bitmap == null) {
				cache.bitmapCache.remove(url);
			}
		}
		
		if (bitmap == null) {
			File diskCacheDir = cache.diskCache.cacheDir;
			String filename = CommonUtils.md5Hex(url);
			File file = new File(diskCacheDir, filename);
			if (file.exists()) {//if cache file is exists
				StringBuilder strb = new StringBuilder();
				strb.append(this.cacheDir.getAbsolutePath());
				
				String cacheName = CommonUtils.md5Hex(url);
				// ImageLoader passes the disk cache directory as cacheDir, the same one checked
				// above.
				bitmap = DiskImageCache.loadBitmap(strb.toString(), cacheName);
			}
			else {//if not exists, we must decode the image
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				
				// Bounds-only pass: fills outHeight without allocating pixels.
				BitmapFactory.decodeFile(url, options);
				int height = options.outHeight;

				float de = 150;//scale the bitmap down to about 150px high
				// E.g. height 600 gives 4.0 and inSampleSize 4 (150 px); height 450 gives 3;
				// heights under 150 give 0, which BitmapFactory treats as 1.
				float imageScale = height/de;
				
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inSampleSize = (int) Math.floor(imageScale);

				bitmap = BitmapFactory.decodeFile(url, options1);

				BitmapDrawable gbmd = new BitmapDrawable(cache.context.getResources(), bitmap);
				String fName = CommonUtils.md5Hex(url);
				// Saved under the URL's MD5, so the next decode for this URL takes the disk
				// branch.
				cache.diskCache.saveDrawableAsync(gbmd, fName);
			}
		}
		
		if (bitmap != null) {
			// Only a first insertion appends to pendingUrls, so each key is queued once.
			if (!cache.bitmapCache.containsKey(url)) {
				cache.bitmapCache.put(url, bitmap);
				cache.pendingUrls.add(url);
			}
			
			// FIFO eviction of one oldest key per task once the count passes 200.
			if (cache.pendingUrls.size() > 200) {//if cache too large
				String fkey = (String)cache.pendingUrls.poll();
				cache.bitmapCache.remove(fkey);
			}
			
			Message msg = handler.obtainMessage(0, bitmap);
			handler.sendMessage(msg);
		}
	}
}
