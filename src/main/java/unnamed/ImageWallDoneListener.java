/*
 * Closes the image wall with RESULT_OK on click; no data Intent is attached, because
 * ImageSelectListener already keeps selections in the shared selectedItems list.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lanvelin.app.ImageWallActivity;

public final class ImageWallDoneListener implements View.OnClickListener {
    private ImageWallActivity activity;

    public ImageWallDoneListener(ImageWallActivity imageWallActivity) {
        this.activity=imageWallActivity;
    }
    @Override
    public final void onClick(View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
