/*
 * Hides the soft keyboard on a confirmed single tap, but only when the layout's hideSoftInput flag
 * is set and the tap falls outside its edit texts.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.lanvelin.app.widget.LLHandleSoftInput;

public final class SoftInputTapListener extends
		GestureDetector.SimpleOnGestureListener {
	private LLHandleSoftInput layout;

	public SoftInputTapListener(LLHandleSoftInput layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent motion) {
		if (layout.hideSoftInput
				&& LLHandleSoftInput.isOutsideEditTexts(layout, motion)) {
			((InputMethodManager) layout.getContext().getSystemService(
					"input_method"))
					.hideSoftInputFromWindow(layout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returns the superclass result, which is false, so the tap is never consumed here.
		return super.onSingleTapConfirmed(motion);
	}
}
