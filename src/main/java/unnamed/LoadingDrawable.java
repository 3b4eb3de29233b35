/*
 * Draws a default placeholder within fixed bounds until setLoadedImage supplies an image, then
 * draws that image stretched to the same bounds. Passing null to setLoadedImage makes drawing fall
 * back to the placeholder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lanrimex.app.R;

public final class LoadingDrawable extends LoadableDrawable {

    private Rect bounds;
    private Drawable image;
    private Drawable placeholder;

    public LoadingDrawable(Rect rect, Context context) {
        // The same Rect is kept and later applied to the loaded image, so the placeholder and the
        // image fill identical bounds.
        this.bounds = rect;
        Resources resources = context.getResources();
        placeholder = resources.getDrawable(R.drawable.ic_default_img);
        placeholder.setBounds(rect);
        setBounds(rect);
    }

    @Override
    public final void setLoadedImage(Drawable drawable) {
        this.image = drawable;
        if (this.image != null) {
            image.setBounds(bounds);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (image == null) {
            placeholder.draw(canvas);
        }
        else {
            image.draw(canvas);
        }
    }
}
