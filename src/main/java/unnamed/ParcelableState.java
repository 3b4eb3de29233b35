package unnamed;

import android.os.Parcel;
import android.view.View;

/**
 * Saved view state restored through ParcelableStateCreator.
 */
public final class ParcelableState extends View.BaseSavedState
{
    /**
     * Adds no fields; only the superclass state is read back.
     */
    ParcelableState(Parcel in, ClassLoader loader)
    {
        super(in);
    }
}
