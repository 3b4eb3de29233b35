/*
 * Keeps the image viewer's page counter current: when a page is selected, it writes the one-based
 * position over the number of entries in the shared params map.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvelin.app.ImageSwitcherActivity;

import java.util.Map;

public final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    private ImageSwitcherActivity activity;
    public ImagePageChangeListener(ImageSwitcherActivity imageSwitcherActivity) {
        this.activity=imageSwitcherActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageSelected(int i) {
        TextView textView = this.activity.pageInfo;
        StringBuilder stringBuilder = new StringBuilder();
        // ViewPager positions start at 0, so position 0 of 4 entries shows "1/4".
        stringBuilder.append(i + 1);
        stringBuilder.append("/").append(CommonUtils.getInstance().params.size());
        textView.setText(stringBuilder.toString());
    }
}
