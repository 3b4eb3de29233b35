/*
 * Caches one announcement page's image, title and content views as its tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class AnnouncementViewHolder {
  ImageView image;
  TextView title;
  TextView content;
}
