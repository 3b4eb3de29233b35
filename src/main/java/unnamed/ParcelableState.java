package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.view.View;

/**
 * Saved pager state restored through ParcelableStateCreator: the current page.
 */
public final class ParcelableState extends View.BaseSavedState
{
    public static final Parcelable.Creator CREATOR = ParcelableCompat.newCreator(new ParcelableStateCreator());

    public int position;

    public ParcelableState(Parcelable superState)
    {
        super(superState);
    }

    ParcelableState(Parcel in, ClassLoader loader)
    {
        super(in);
        this.position = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeInt(this.position);
    }
}
