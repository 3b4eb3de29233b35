/*
 * Tag object kept on each inflated page, so its image view is looked up once and reused.
 */
package unnamed;

import com.lanvelin.app.widget.ScaledImageView;

final class ScaledImagePageHolder {
    ScaledImageView view;

    private ScaledImagePageHolder() {
        super();
    }

    ScaledImagePageHolder(byte ignored) {
        this();
    }
}
