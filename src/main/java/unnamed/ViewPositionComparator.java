/*
 * Orders VerticalViewPager children so that non-decor views come before decor views.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.VerticalViewPager;

import java.util.Comparator;

public final class ViewPositionComparator implements Comparator {
	
	@Override
    public final int compare(Object o1, Object o2) {
		View v1 = (View) o1;
		View v2 = (View) o2;
		// Both views must carry VerticalViewPager.LayoutParams, or the cast throws.
		VerticalViewPager.LayoutParams lp1 = (VerticalViewPager.LayoutParams) v1.getLayoutParams();
		VerticalViewPager.LayoutParams lp2 = (VerticalViewPager.LayoutParams) v2.getLayoutParams();
		if (lp1.isDecor != lp2.isDecor) {
			// A non-decor view always comes first. Within the same group, views are ordered by
			// ascending childIndex, for example index 1 before index 3.
			return lp1.isDecor ? 1 : -1;
		} else {
			return lp1.childIndex - lp2.childIndex;
		}
	}
}
