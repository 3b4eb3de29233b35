/*
 * Loads images by URL for views through three tiers: an in-memory map of soft references, files on
 * disk named by the MD5 hex of the URL, and a network download. loadDrawable returns a drawable
 * only on a memory hit. Otherwise it returns null and delivers the result later through an
 * ImageLoadHandler: a LocalLoadTask on the four-thread local pool handles URLs whose disk file
 * exists, and a DownloadThread on the download pool handles the rest. Requests for the same URL
 * made while its DownloadThread is still tracked share that thread, which gathers each request's
 * handler. display and displayText wrap loadDrawable for ImageView and TextView targets and also
 * write memory hits back to disk.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AsyncImageLoader {
	/**
	 * Maps each URL to a SoftReference of its Drawable, so the garbage collector can reclaim
	 * entries under memory pressure; DownloadThread and LocalLoadTask fill it after a load.
	 */
	ConcurrentHashMap softCache;
	
	public static AsyncImageLoader instance;//instance
	public final DiskImageCache diskCache;//imagecache
	/**
	 * Tracks DownloadThread objects so loadDrawable can find an in-flight download by name; each
	 * thread removes itself when its run ends.
	 */
	ConcurrentLinkedQueue downloadThreads;//download threads queue
	
	private ThreadPoolExecutor downloadExecutor;//execute download threads
	private ExecutorService localExecutor;//execute local read tasks
	
	private Context context;
	/**
	 * Bounded to 40 waiting downloads.
	 */
	private BlockingQueue taskQueue;//download thread waiting queue
	
	public AsyncImageLoader (Context context) {
		this.context = context;
		
		//cache sign
		softCache = new ConcurrentHashMap();
		
		//Init thread download queue
		taskQueue = new LinkedBlockingQueue(40);
		
		// One core thread, up to two: with this bounded queue a second worker starts only once all
		// 40 queue slots are taken, and that extra worker exits after 20 idle seconds.
		downloadExecutor = new ThreadPoolExecutor(1, 2, 20, TimeUnit.SECONDS, taskQueue);
		// When both workers are busy and the queue is full, the oldest waiting download is
		// discarded to make room for the new one.
		downloadExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
		
		downloadThreads = new ConcurrentLinkedQueue();
		
		//Init local read thread pool
		localExecutor = Executors.newFixedThreadPool(4);
		
		// Same singleton disk cache that ImageLoader uses.
		diskCache = DiskImageCache.getInstance(context);
	}
	
	/**
	 * Returns a drawable only on a memory hit; every other path, including a null or empty URL,
	 * returns null, and results then arrive through callback on this thread. With isdownload
	 * false, a URL with no disk file and no tracked download gets no callback at all. Because
	 * ImageLoadHandler is created here, the caller's thread needs a Looper.
	 */
	public final Drawable loadDrawable(final String imageUrl, final ImageLoadCallback callback, boolean isdownload, ProgressListener listener) {
		Drawable cdraw;
		if (imageUrl == null || imageUrl.equals("")) {
			return null;
		}
		else {
			if (softCache.containsKey(imageUrl)) {
				SoftReference sfr = (SoftReference) softCache.get(imageUrl);
				cdraw = (Drawable) sfr.get();
				// An entry counts as a hit only if the referent is alive and wraps a bitmap that
				// is present and not recycled; anything else is removed so the slower paths reload
				// it.
				if (cdraw != null && ((BitmapDrawable) cdraw).getBitmap() != null && !((BitmapDrawable) cdraw).getBitmap().isRecycled()) {
					return cdraw;
				}
				else {
					softCache.remove(imageUrl);
				}
			}
			//not in soft cache
			ImageLoadHandler handler = new ImageLoadHandler(this, callback, imageUrl, listener);
			final File cacheDir = diskCache.cacheDir;
			
			// The MD5 hex of the full URL is the disk file name everywhere in this loader, so
			// display, the callbacks and LocalLoadTask all agree on it.
			String filename = CommonUtils.md5Hex(imageUrl);
			
			File imageFile = new File(cacheDir, filename);
			if (!imageFile.exists()) {//no cache file
				DownloadThread ddtask = null;
				//get out the download thread for this image if it is existed
				for(Iterator it = downloadThreads.iterator(); it.hasNext();) {
					DownloadThread task = (DownloadThread)it.next();
					// DownloadThread's constructor sets the thread name to the URL, which is what
					// this match relies on.
					if (task.getName().equals(imageUrl)) {
						ddtask = task;
						break;
					}
				}
				
				if (ddtask != null) {//if is running download thread
					// Joins the in-flight download so one network fetch serves every caller;
					// handlerList is copy-on-write, so adding while the thread iterates is
					// allowed.
					ddtask.addHandler(handler);
				}
				else {
					if (isdownload) {
						ddtask = new DownloadThread(this, imageUrl);//if thread hasn't been executed ever
						ddtask.addHandler(handler);//i offer handler for callback
						downloadThreads.add(ddtask);
						// Caps tracking at 42 by dropping the oldest entry; a dropped download
						// still runs, but later requests for its URL can no longer join it.
						if (downloadThreads.size() > 42) {
							downloadThreads.poll();
						}
						downloadExecutor.execute(ddtask);
					}
				}
			}
			else {
				// Disk file present: decoding happens off the calling thread and the result
				// reaches handler as message 0.
				new LocalLoadTask(this, handler, imageUrl, diskCache.cacheDir).execute(localExecutor);
			}
			return null;
		}
	}
	
	/**
	 * Fetches and decodes synchronously on the calling thread, reporting bytes read through
	 * ProgressInputStream. Returns null for a blank URL and for any exception, which is logged.
	 * That includes an uninitialized TaskContext, because its RuntimeException is caught below.
	 */
	final Drawable downloadDrawable(String imageUrl, ProgressListener listener) {
		Drawable cdraw;
		HttpURLConnection conn = null;
		if (imageUrl == null || imageUrl.trim().equals("")) {
			return null;
		}
		else {
			try {
				URL url = new URL(imageUrl);
				conn = (HttpURLConnection) url.openConnection();
				
				if (TaskContext.instance == null) {
					throw new RuntimeException("taskcontext hasn't init.");
				}
				conn.setRequestProperty("User-Agent", TaskContext.getUserAgent());
				if (TaskContext.instance == null) {
					throw new RuntimeException("taskcontext hasn't init.");
				}
				conn.setRequestProperty("Referer", ApiUrls.getSiteUrl());

				conn.setDoInput(true);
				conn.setDoOutput(false);
				// 20 s to connect, 60 s per read.
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(60000);
				conn.connect();

				//-1 means no valid HTTP response code, so retry with HttpClient
				if (conn.getResponseCode() == -1) {
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet request = new HttpGet(imageUrl);
					if (TaskContext.instance == null) {
						throw new RuntimeException("taskcontext hasn't init.");
					}
					request.addHeader("User-Agent", TaskContext.getUserAgent());
					if (TaskContext.instance == null) {
						throw new RuntimeException("taskcontext hasn't init.");
					}
					request.addHeader("Referer", ApiUrls.getSiteUrl());
					
					HttpResponse response = httpclient.execute(request);
					if (response != null && response.getEntity() != null) {
						HttpEntity entity = response.getEntity();
						// getContentLength gives -1 when the server sends no length.
						int fullLength = (int) entity.getContentLength();
						InputStream is = entity.getContent();
						
						ProgressInputStream pis = new ProgressInputStream(is, fullLength, listener);
						
						// decodeStream yields null for undecodable data, and the BitmapDrawable
						// then wraps no bitmap; loadDrawable's memory check rejects such entries.
						Bitmap bitmap = BitmapFactory.decodeStream(pis);
						cdraw = new BitmapDrawable(context.getResources(), bitmap);
					}
					else {
						cdraw = null;
					}
				}
				else {
					// For an HTTP error status getInputStream throws, so the catch below returns
					// null.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					ProgressInputStream pis = new ProgressInputStream(is, length, listener);
					Bitmap bitmap = BitmapFactory.decodeStream(pis);
					cdraw = new BitmapDrawable(context.getResources(), bitmap);
				}
			}
	        catch(Exception e) {
	        	if (conn != null) {
	        		conn.disconnect();
	        	}
	        	
				 Logger.infoWithThrowable("AsyncImageLoader", "load img error", e);
				 cdraw = null;
	        }
			return cdraw;
		}
	}
	
	/**
	 * Tagging the view with the URL lets ImageViewCallback find it with findViewWithTag and skip
	 * views that were reused for another URL. A memory hit is shown at once and queued for disk;
	 * if the file already exists, its timestamp is only refreshed.
	 */
	public final void display(ImageView iv,String url) {
		Logger.info("loadimg",""+url);
		if (url == null || url.equals("")) {
			return;
		}
		
		iv.setTag(url);
		Drawable drawable = loadDrawable(url, new ImageViewCallback(this, iv, url), true, null);
		
		if (drawable != null) {
			diskCache.saveDrawableAsync(drawable, CommonUtils.md5Hex(url));
			iv.setImageDrawable(drawable);
		}
	}
	
	/**
	 * Same flow as display, for an image inside a TextView; upload is passed as isdownload, so
	 * false consults only memory and disk.
	 */
	public final void displayText(TextView tv, LoadableDrawable ld, String url, boolean upload) {
		if (url == null || url.equals("")) {
			return;
		}
		Drawable drawable = loadDrawable(url, new TextViewCallback(this, ld, tv, url), upload, null);
		if (drawable != null) {
			ld.setLoadedImage(drawable);
			tv.invalidate();
			diskCache.saveDrawableAsync(drawable, CommonUtils.md5Hex(url));
		}
	}
}
