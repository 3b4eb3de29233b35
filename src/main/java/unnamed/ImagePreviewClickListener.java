/*
 * Opens ScaledImgActivity for the image of the activity shown in a PostActivityView, passing its
 * imageUrl as "thumburl" and its bigUrl as "bigurl".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.ScaledImgActivity;
import com.lanvelin.app.widget.PostActivityView;

public final class ImagePreviewClickListener implements View.OnClickListener {
    private PostActivityView activityView;

    public ImagePreviewClickListener(PostActivityView activityView) {
        this.activityView = activityView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activityView.context, ScaledImgActivity.class);
        intent.putExtra("thumburl", this.activityView.activityInfo.imageUrl);
        intent.putExtra("bigurl", this.activityView.activityInfo.bigUrl);
        // Started through the view's own context with a plain startActivity, with no login step in
        // between.
        this.activityView.context.startActivity(intent);
    }
}
