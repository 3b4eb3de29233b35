/*
 * Holds the target ImageView that ImageViewHandler looks up by tag once a decode finishes.
 */
package unnamed;

import android.widget.ImageView;

public final class ImageViewHolder {
	 final ImageView imageView;
	
	ImageViewHolder(ImageView imageView) {
		this.imageView = imageView;
	}
}
