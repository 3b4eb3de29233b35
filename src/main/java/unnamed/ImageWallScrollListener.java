/*
 * Forwards each scroll-state change of the wall's list to the activity through setLoadState; the
 * positions reported to onScroll are not used.
 */
package unnamed;

import android.widget.AbsListView;

import com.lanvelin.app.ImageWallActivity;

public final class ImageWallScrollListener implements AbsListView.OnScrollListener {
    private ImageWallActivity activity;
    public ImageWallScrollListener(ImageWallActivity imageWallActivity) {
        this.activity=imageWallActivity;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        ImageWallActivity.setLoadState(activity,i);
    }
}
