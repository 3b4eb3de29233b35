/*
 * Base for bitmap drawables whose real image arrives later through setLoadedImage.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class LoadableDrawable extends BitmapDrawable {

    public abstract void setLoadedImage(Drawable drawable);
}
