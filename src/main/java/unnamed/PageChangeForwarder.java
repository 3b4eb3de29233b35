/*
 * Page selection callback that passes each selected page straight to the activity's static
 * selectTab on the pager detail screen.
 */
package unnamed;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PageChangeForwarder implements IntCallback {
    private PostDetailPagerViewActivity activity;

    public PageChangeForwarder(PostDetailPagerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int page) {
        PostDetailPagerViewActivity.selectTab(this.activity, page);
    }
}
