/*
 * Abstract pager adapter base. Its notifyDataSetChanged informs every observer registered on the
 * shared DataSetObservable.
 */
package unnamed;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ObservablePagerAdapter {

	public DataSetObservable observable;

	public ObservablePagerAdapter() {
		observable = new DataSetObservable();
	}

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/**
	 * Unless overridden, destroyItem and instantiateItem throw UnsupportedOperationException, and
	 * getItemPosition returns -1.
	 */
	public void destroyItem() {
		throw new UnsupportedOperationException(
				"Required method destroyItem was not overridden");
	}

	public Object instantiateItem(ViewGroup pager, int position) {
		throw new UnsupportedOperationException(
				"Required method instantiateItem was not overridden");
	}

	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

	public int getItemPosition() {
		return -1;
	}

}
