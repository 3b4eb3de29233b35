/*
 * Previous-page button for the pager detail screen, working from the page number stored for the
 * current tab.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerPrevClickListener implements View.OnClickListener {
    private PostDetailPagerViewActivity activity;

    public PagerPrevClickListener(PostDetailPagerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int[] pages = this.activity.currentPages;
        int tab = this.activity.currentTab;
        // Page numbers start at 1, so page 1 shows a toast instead; from page 3 the button
        // requests page 2 through loadPageIfMissing.
        if (pages[tab] == 1) {
            Toast.makeText(this.activity, "\u5df2\u662f\u7b2c\u4e00\u9875", Toast.LENGTH_SHORT).show();
        } else {
            PostDetailPagerViewActivity.loadPageIfMissing(this.activity, this.activity.currentPages[this.activity.currentTab] - 1);
        }
    }
}
