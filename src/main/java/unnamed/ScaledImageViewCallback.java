/*
 * Callback that hands a loaded bitmap to a ScaledImageView still tagged with the URL, reports
 * success or failure through onLoadResult, and queues successful images for disk. With no tagged
 * view found, it does nothing.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanvelin.app.widget.ScaledImageView;

public final class ScaledImageViewCallback implements ImageLoadCallback {
	final AsyncImageLoader loader;
	final ScaledImageView imageView;
	final String url;
	
	public ScaledImageViewCallback(AsyncImageLoader loader, ScaledImageView imageView, String url) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
	}
	
	@Override
	public final void imageLoadOver(Drawable paramDrawable, String iconImg) {
		ScaledImageView imgview = (ScaledImageView) imageView.findViewWithTag(iconImg);
		if (imgview != null && paramDrawable != null) {
			// Expects a bitmap-backed drawable, as downloadDrawable and
			// DiskImageCache.loadDrawable produce.
			imgview.setBitmap(((BitmapDrawable)paramDrawable).getBitmap());
			imgview.onLoadResult(true);
			loader.diskCache.saveDrawableAsync(paramDrawable, CommonUtils.md5Hex(url));
		}
		else if (imgview != null) {
			imgview.onLoadResult(false);
		}
	}
}
