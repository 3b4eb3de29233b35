/*
 * Animation interpolator computing 1 + (t − 1)^5, a curve that starts fast and slows strongly
 * towards the end.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class DecelerateQuintInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float input) {
		// DecelerateQuint function
		float i = input - 1.0f;
		// Ends are fixed at 0 for 0 and 1 for 1; at 0.5 the result is 1 − 0.03125 = 0.96875.
		return 1 + i * (i * i * i * i);
	}
}
