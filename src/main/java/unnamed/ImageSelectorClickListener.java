/*
 * Finishes the image selector with its result on click, through the activity's static
 * finishWithResult method.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.ImageSelectorActivity;

public final class ImageSelectorClickListener implements View.OnClickListener {
    private ImageSelectorActivity activity;
    public ImageSelectorClickListener(ImageSelectorActivity imageSelectorActivity) {
        this.activity=imageSelectorActivity;
    }
    @Override
    public final void onClick(View view) {
        ImageSelectorActivity.finishWithResult(this.activity);
    }
}
