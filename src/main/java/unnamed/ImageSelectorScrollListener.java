/*
 * Forwards each scroll-state change of the list to the selector through setScanState; the
 * positions reported to onScroll are not used.
 */
package unnamed;

import android.widget.AbsListView;

import com.lanvelin.app.ImageSelectorActivity;

public final class ImageSelectorScrollListener implements AbsListView.OnScrollListener {
    private ImageSelectorActivity activity;
    public ImageSelectorScrollListener(ImageSelectorActivity imageSelectorActivity) {
        this.activity=imageSelectorActivity;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        ImageSelectorActivity.setScanState(activity,i);

    }
}
