/*
 * A PostPollView created for a PostDetailView. Its onVoted runs the base behaviour first and then
 * asks the detail view to refresh the post.
 */
package unnamed;

import android.content.Context;

import com.lanvelin.app.widget.PostDetailView;
import com.lanvelin.app.widget.PostPollView;

public final class PostPollDetailView extends PostPollView {
    private PostDetailView detailView;

    public PostPollDetailView(PostDetailView detailView, Context context) {
        super(context);
        this.detailView = detailView;
    }

    @Override
    public final void onVoted() {
        super.onVoted();
        this.detailView.onPostRefresh();
    }
}
