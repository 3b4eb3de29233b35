/*
 * Handler used by ImageLoader: it applies the bitmap from message 0 only when it is non-null and
 * the held view, or a descendant, still carries the requested URL as its tag, so views reused for
 * another URL keep their image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageViewHandler extends Handler {
	private ImageViewHolder imageHolder;
	private String url;
	
	ImageViewHandler(ImageViewHolder paramImageViewHolder, String paramString) {
		imageHolder = paramImageViewHolder;
		url = paramString;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			ImageViewHolder holder = imageHolder;
			Bitmap bm = (Bitmap)msg.obj;
			String url = this.url;
			ImageView ivs = (ImageView) holder.imageView.findViewWithTag(url);
			if (ivs != null && bm != null) {
				ivs.setImageBitmap(bm);
			}
		}
	}
}
