/*
 * Creator callbacks that rebuild ParcelableEntity objects from a Parcel using the given class
 * loader.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class ParcelableEntityCreator implements
		ParcelableCompatCreatorCallbacks {

	@Override
	public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
		return new ParcelableEntity(parcel, loader);
	}// end createFromParcel

	@Override
	public final Object[] newArray(int size) {
		// The array is typed as ParcelableEntity, not Object, so the framework can fill it with
		// that type.
		return new ParcelableEntity[size];
	}// end newArray
}// end ParcelableEntityCreator
