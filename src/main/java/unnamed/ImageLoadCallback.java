/*
 * Delivers a loaded drawable, possibly null, with its URL, on the thread that requested it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
	public abstract void imageLoadOver(Drawable paramDrawable, String imageUrl);
}
