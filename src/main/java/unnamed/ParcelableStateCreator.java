/*
 * Creator callbacks that rebuild ParcelableState objects from a Parcel using the given class
 * loader.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class ParcelableStateCreator implements
		ParcelableCompatCreatorCallbacks {

	@Override
	public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
		return new ParcelableState(parcel, loader);
	}// end createFromParcel

	@Override
	public final Object[] newArray(int size) {
		// The array is typed as ParcelableState, so the framework can fill it with that type.
		return new ParcelableState[size];
	}// end newArray
}// end ParcelableStateCreator
