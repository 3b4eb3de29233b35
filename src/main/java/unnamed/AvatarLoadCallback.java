package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanvelin.app.widget.UserSpaceView;

/**
 * 用户空间头像下载完成后，把头像交给资料区域显示；下载失败时保留当前头像。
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
        if (drawable instanceof BitmapDrawable)
        {
            UserSpaceView.setAvatarBitmap(this.view, ((BitmapDrawable)drawable).getBitmap());
        }
    }
}
