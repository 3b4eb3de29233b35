package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanvelin.app.widget.UserSpaceView;

/**
 * Once the user space avatar has downloaded, hands it to the profile area; on failure the current
 * avatar stays.
 */
public final class AvatarLoadCallback implements ImageLoadCallback
{
    private UserSpaceView view;

    public AvatarLoadCallback(UserSpaceView view)
    {
        this.view = view;
    }

    @Override
    public final void imageLoadOver(Drawable drawable, String imageUrl)
    {
        // instanceof is false for null, so a failed load or a non-bitmap drawable leaves the
        // avatar as it is.
        if (drawable instanceof BitmapDrawable)
        {
            UserSpaceView.setAvatarBitmap(this.view, ((BitmapDrawable)drawable).getBitmap());
        }
    }
}
