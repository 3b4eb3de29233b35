/*
 * Caches one message row's avatar, date and content views as its tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder {
  ImageView image;
  TextView date;
  TextView content;
}
