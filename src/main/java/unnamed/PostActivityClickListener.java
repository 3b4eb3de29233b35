/*
 * Click listener that makes its PostActivityView refresh its content through the static
 * PostActivityView.refreshContent helper.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.PostActivityView;

public final class PostActivityClickListener implements View.OnClickListener {
    private PostActivityView activityView;

    public PostActivityClickListener(PostActivityView activityView) {
        this.activityView = activityView;
    }

    @Override
    public final void onClick(View view) {
        PostActivityView.refreshContent(this.activityView);
    }
}
