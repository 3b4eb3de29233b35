/*
 * Animation listener for the pager detail screen that hides the page number view when an animation
 * ends, as long as the activity's scrollState is 0 at that moment.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class HideOnAnimationEnd implements Animation.AnimationListener {
    private PostDetailPagerViewActivity activity;

    public HideOnAnimationEnd(PostDetailPagerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Any nonzero scrollState leaves the view visible; start and repeat events are ignored.
        if (this.activity.scrollState == 0) {
            this.activity.pageNumView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
