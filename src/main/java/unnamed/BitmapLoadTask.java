/*
 * AsyncTask that decodes, in the background, the disk-cache file named by the first execute
 * argument and hands the bitmap to the BitmapCallback on the UI thread; the bitmap is null when no
 * name was given or decoding failed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public final class BitmapLoadTask extends AsyncTask {
	private DiskImageCache imageCache;
	private BitmapCallback listener;
	
	public BitmapLoadTask(DiskImageCache imageCache, BitmapCallback listener) {
		this.imageCache = imageCache;
		this.listener = listener;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		String[] pNames =(String[])params;
		Bitmap bitmap;
		if (pNames == null || pNames.length <= 0) {
			bitmap = null;
		}
		else {
			bitmap = imageCache.loadBitmap(pNames[0]);
		}
		return bitmap;
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object bitmap) {
		Bitmap result = (Bitmap)bitmap;
		super.onPostExecute(result);
		listener.onBitmapLoaded(result);
	}
}
