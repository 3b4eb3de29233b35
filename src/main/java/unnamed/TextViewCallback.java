/*
 * Callback for displayText that puts a non-null drawable into the LoadableDrawable, redraws the
 * TextView and queues the image for disk. Unlike the ImageView callbacks it makes no tag check,
 * and null results are ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

final class TextViewCallback implements ImageLoadCallback {
	final AsyncImageLoader loader;
	final LoadableDrawable loadable;
	final TextView textView;
	final String url;
	
	TextViewCallback(AsyncImageLoader loader, LoadableDrawable loadable, TextView textView, String url) {
		this.loader = loader;
		this.loadable = loadable;
		this.textView = textView;
		this.url = url;
	}
	
	@Override
	public final void imageLoadOver(Drawable paramDrawable, String iconImg) {
		if (paramDrawable != null) {
			loadable.setLoadedImage(paramDrawable);
			// Requests a redraw so the newly set image appears in the text.
			textView.invalidate();
			loader.diskCache.saveDrawableAsync(paramDrawable, CommonUtils.md5Hex(url));
		}
	}
}
