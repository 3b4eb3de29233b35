/*
 * Image span that draws a drawable supplied up front, aligned to the text baseline, returning that
 * same object every time.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

final class DrawableSpan extends DynamicDrawableSpan {

	private Drawable drawable;

	DrawableSpan(Drawable d) {
		super(DynamicDrawableSpan.ALIGN_BASELINE);
		this.drawable = d;
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}

}
