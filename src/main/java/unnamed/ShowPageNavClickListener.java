/*
 * Refreshes the page info and shows the page index span on the pager detail screen, but only when
 * the current tab has more than one page; for a single-page tab the click does nothing.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class ShowPageNavClickListener implements View.OnClickListener {
    private PostDetailPagerViewActivity activity;

    public ShowPageNavClickListener(PostDetailPagerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.totalPages[this.activity.currentTab] > 1) {
            PostDetailPagerViewActivity.refreshPageInfo(this.activity);
            this.activity.pageIndexSpan.setVisibility(View.VISIBLE);
        }

    }
}
