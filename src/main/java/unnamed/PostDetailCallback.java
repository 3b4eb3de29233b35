/*
 * Pager adapter for the post detail screen that sends a selected tag to openApplyPage and a
 * request for more to showVoteSuccess on the activity.
 */
package unnamed;

import android.content.Context;

import com.lanvelin.app.PostDetailPagerViewActivity;

import java.util.Map;

public final class PostDetailCallback extends PostPagerAdapter {
    private PostDetailPagerViewActivity activity;

    public PostDetailCallback(PostDetailPagerViewActivity activity, Context context, Map map) {
        super(context, map);
        this.activity = activity;
    }

    @Override
    public final void onTagSelected(String tag) {
        this.activity.openApplyPage(tag);
    }

    @Override
    public final void onRequestMore() {
        this.activity.showVoteSuccess();
    }
}
