/*
 * Click handler on the pager detail screen that hides the page index span;
 * ShowPageNavClickListener is what makes it visible again.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class HideViewClickListener implements View.OnClickListener {
    private PostDetailPagerViewActivity activity;

    public HideViewClickListener(PostDetailPagerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pageIndexSpan.setVisibility(View.GONE);
    }
}
