package unnamed;

import com.lanvelin.app.widget.ScaledImageView;

/**
 * Holds the image view of one pager page, kept as the view tag.
 */
final class ImageViewHolder2 {
    ScaledImageView view;

    private ImageViewHolder2() {
        super();
    }

    ImageViewHolder2(byte ignored) {
        this();
    }
}
