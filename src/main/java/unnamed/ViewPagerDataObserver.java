/*
 * Adapter observer that tells a ViewPager to refresh whenever its data changes or is invalidated.
 */
package unnamed;

import android.database.DataSetObserver;

import com.lanvelin.app.widget.ViewPager;

public final class ViewPagerDataObserver extends DataSetObserver {
	
	private ViewPagerDataObserver(ViewPager pager) {
		this.pager = pager;
	}
	
	public ViewPagerDataObserver(ViewPager pager, byte b) {
		this(pager);
	}
	
	@Override /* * @see android.database.DataSetObserver#onChanged() */
	public final void onChanged() {
		// A change and an invalidation are handled the same way, both by calling dataSetChanged.
		pager.dataSetChanged();
	}
	
	@Override /* * @see android.database.DataSetObserver#onInvalidated() */
	public final void onInvalidated() {
		pager.dataSetChanged();
	}
	
	/**
	 * Set once in the constructor and used by both callbacks.
	 */
	private ViewPager pager;
}
