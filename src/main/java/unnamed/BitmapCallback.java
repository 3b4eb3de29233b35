/*
 * Receives the bitmap that BitmapLoadTask decoded, or null, on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public abstract void onBitmapLoaded(Bitmap bitmap);
}
