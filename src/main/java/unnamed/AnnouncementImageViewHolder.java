/*
 * Caches the row's ImageView so rebinding skips repeated findViewById lookups.
 */
package unnamed;

import android.widget.ImageView;

final class AnnouncementImageViewHolder {
	ImageView image;
}
