/*
 * Orders SelectableItem objects by ascending position.
 */
package unnamed;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator {
	
	@Override
	public final int compare(Object oLhs, Object oRhs) {
		SelectableItem _lhs = (SelectableItem) oLhs;
		SelectableItem _rhs = (SelectableItem) oRhs;
		// A negative result puts the left item first, for example positions 2 and 5 give −3.
		return _lhs.position - _rhs.position;
	}
	
}
