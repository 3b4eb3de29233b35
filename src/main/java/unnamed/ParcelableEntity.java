/*
 * Saved view state that carries the pager's current page. writeToParcel writes the base state,
 * then position as an int, and the parcel constructor, reached through CREATOR, reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.view.View;

/**
 * Saved state of widget.ViewPager: the current page.
 */
public final class ParcelableEntity extends View.BaseSavedState
{
    public static final Parcelable.Creator CREATOR = ParcelableCompat.newCreator(new ParcelableEntityCreator());

    public int position;

    public ParcelableEntity(Parcelable superState)
    {
        super(superState);
    }

    ParcelableEntity(Parcel in, ClassLoader loader)
    {
        super(in);
        // Must read in the order writeToParcel wrote, after super(in) has consumed the base state.
        this.position = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeInt(this.position);
    }
}
