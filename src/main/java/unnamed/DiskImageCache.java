/*
 * Process-wide singleton that stores images as PNG files in a directory under the app's private
 * files directory and reads them back. Writes go through saveDrawableAsync onto a background
 * executor, and per-name lock objects in lockMap serialize saves of the same name, so a file is
 * written once and later saves only refresh the timestamp that CacheCleanupThread uses for expiry.
 * Reads are synchronous: the loadBitmap methods decode at full size, while loadDrawable
 * downsamples files of 500 KB or more.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DiskImageCache {
	private static DiskImageCache instance;
	/**
	 * File name to lock object; entries are created under this instance's monitor.
	 */
	private Map lockMap;
	public File cacheDir;
	private Context context;
	private BlockingQueue taskQueue;
	private ThreadPoolExecutor executor;
	
	private DiskImageCache(Context paramContext){
		lockMap = new HashMap();
		context = paramContext;
	    File filesDir = context.getFilesDir();
	    cacheDir = new File(filesDir, "DiscuzImageCache");
	    if (!cacheDir.exists()) {
	      cacheDir.mkdir();
	      File noMedia = new File(filesDir, ".nomedia");
	      try {
				noMedia.createNewFile();
			} catch (IOException e) {
			}
	    }
	    taskQueue = new LinkedBlockingQueue();
	    // With an unbounded queue the pool never grows past its one core thread, so queued saves
	    // run one at a time in submission order.
	    executor = new ThreadPoolExecutor(1, 4, 20L, TimeUnit.SECONDS, taskQueue);
	}
	
	/**
	 * Synchronized so concurrent first calls build a single instance; the context of later calls
	 * is ignored.
	 */
	public static synchronized DiskImageCache getInstance(Context paramContext) {
		if (instance == null) {
			instance = new DiskImageCache(paramContext);
		}
		return instance;
	}
	
	/**
	 * Decodes absPath/fileName at full size; returns null for null arguments, a missing file or
	 * any decode error, and closes the stream in finally.
	 */
	public static Bitmap loadBitmap(String absPath, String fileName) {
		Bitmap bitmap;
		try {
			if (absPath == null || fileName == null) {
				bitmap = null;
			}
			else {
				File file = new File(absPath, fileName);
				try {
					FileInputStream inputStream = new FileInputStream(file);
					try {
						bitmap = BitmapFactory.decodeStream(inputStream);
					}
					finally {
						inputStream.close();
					}
				}
				catch (Exception e) {
					bitmap = null;
				}
			}
	    }
	    catch (Exception localException) {
	    	bitmap = null;
	    }
		return bitmap;
	}
	
	/**
	 * Same as the static variant, relative to cacheDir; BitmapLoadTask calls this one.
	 */
	public final Bitmap loadBitmap(String paramString) {
		Bitmap bitmap;
	    try {
	      if (cacheDir == null || paramString == null) {
	        bitmap = null;
	      }
	      else {
	        File localFile = new File(cacheDir, paramString);
	        try {
		          FileInputStream inputStream = new FileInputStream(localFile);
		          try {
		            bitmap = BitmapFactory.decodeStream(inputStream);
		          }
		          finally {
		            inputStream.close();
		          }
		        } 
	        catch (Exception localException1) {
	          bitmap = null;
		      }
		    }
	    } 
	    catch (Exception localException2) {
	      bitmap = null;
	    }
		return bitmap;
	}
	
	public final Drawable loadDrawable(File paramFile, String paramString) {
		Drawable drawable;
		File localFile = new File(paramFile, paramString);
		try {
			Bitmap bitmap;
			// Integer kilobytes: 511999 bytes gives 499 and decodes directly, 512000 gives 500 and
			// takes the scaled path.
			if (localFile.length() / 1024L < 500L) {
				//is smaller than 500kb, decode directly
				bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
			}
			else {
				//need scale, decode bounds first;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
				float broad = options.outWidth;
				float height = options.outHeight;
				// Width aims at 500 px and height at 1000 px. E.g. 3000x2000 gives 6 and 2, so
				// sample 6; 1200x900 gives max 2.4, ceiled to 3; 800x600 gives 1.6, forced to 2,
				// so every file of 500 KB or more is at least halved.
				float xscale = broad / 500.0F;
				float yscale = height / 1000.0F;
				float scale = 1.0F;
				
				float maxScale = Math.max(xscale, yscale);
				if (maxScale >= 2.0F) {
					scale = (float)Math.ceil(maxScale);
				}
				else {
					scale = 2.0F;
				}
				
				// Must be reset, or the second decode would again return bounds only and no
				// bitmap.
				options.inJustDecodeBounds = false;
				options.inSampleSize = (int) scale;
				
				bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
			}
			BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
			drawable = bitmapDrawable;
	    } 
	    catch (Exception localException) {//decode exception
	    	drawable = null;
	    }
		return drawable;
	}
	
	final String saveDrawable(Drawable drawable, String fileName){
		 String path;
		 // Created under the instance monitor so two threads saving the same name get the same
		 // lock object.
		 synchronized (this) {
			 Object lock = lockMap.get(fileName);
			 if (!lockMap.containsKey(fileName)) {
				 lock = new Object();
				 lockMap.put(fileName, lock);
			 }
		 }
		 synchronized (lockMap.get(fileName)) {
		   try {
			 File file = new File(cacheDir, fileName);
		     // An existing file is never rewritten; its modification time is refreshed so expiry
		     // treats it as recently used.
		     if (!file.exists()) {
		        try {
		            file.createNewFile();
		            FileOutputStream fileOutputStream = new FileOutputStream(file);
		            try {
		            byte[] buf;
		            
		            if (drawable == null) {
		            	buf = null;
		            }
		            else {
			            BitmapDrawable bDrawable = (BitmapDrawable)drawable;
			            Bitmap gdb = bDrawable.getBitmap();
			            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			            // PNG is lossless, so the quality argument of 100 has no effect and alpha
			            // is kept.
			            gdb.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			            buf = byteArrayOutputStream.toByteArray();
			        }
			        fileOutputStream.write(buf);
		            }
		            finally {
		            	fileOutputStream.close();
		            }
		        }
		        catch (IOException localIOException) {
		            // Removes a partly written file so a later save can retry.
		            if (file.exists()) 
		              file.delete();
		        }
		     }
		     else {
		        file.setLastModified(System.currentTimeMillis());
			 }
			 path = "file://" + file.getAbsolutePath();
		   }
		   catch (Exception exception) {
		     Logger.infoWithThrowable("LocalImageCacheManager", "savedrawable error", exception);
		     path = null;
		   }
		 }
		 return path;
	}
	
	/**
	 * When no save is active, lockMap is emptied before the new save is queued, keeping it from
	 * growing without bound.
	 */
	public final void saveDrawableAsync(Drawable drawable, String fileName) {
		if (executor.getActiveCount() == 0) {
			lockMap.clear();
		}
		SaveDrawableTask saveTask = new SaveDrawableTask(this, drawable, fileName);
		executor.execute(saveTask);
	}
}
