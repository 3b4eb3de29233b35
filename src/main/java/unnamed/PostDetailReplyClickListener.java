/*
 * Click listener that hands the PostDetailView's current post to its onPostChanged. The post is
 * read when the click happens, not when the listener is built.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.PostDetailView;

public final class PostDetailReplyClickListener implements View.OnClickListener {
    private PostDetailView detailView;

    public PostDetailReplyClickListener(PostDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onClick(View view) {
        this.detailView.onPostChanged(this.detailView.post);
    }
}
