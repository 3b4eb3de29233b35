/*
 * View holder that keeps one row's icon ImageView.
 */
package unnamed;

import android.widget.ImageView;

public final class ImageHolder {
	ImageView icon;
}
