/*
 * Callback for AsyncImageLoader.display. It sets the drawable only when the original view, or a
 * view below it, still carries the URL as its tag, so a view reused for another URL keeps its
 * image; it then queues the drawable for disk.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewCallback implements ImageLoadCallback {
	final AsyncImageLoader loader;
	final ImageView imageView;
	final String url;
	
	ImageViewCallback(AsyncImageLoader loader, ImageView imageView, String url) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
	}
	
	@Override
	public final void imageLoadOver(Drawable paramDrawable, String iconImg) {
		ImageView imgview = (ImageView) imageView.findViewWithTag(iconImg);
		if (imgview != null && paramDrawable != null) {
			imgview.setImageDrawable(paramDrawable);
			// If the file already exists, the save only refreshes its timestamp.
			loader.diskCache.saveDrawableAsync(paramDrawable, CommonUtils.md5Hex(url));
		}
	}
}
