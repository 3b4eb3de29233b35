/*
 * Click listener that passes the PostDetailView's current post back to the view's onPostAttached,
 * reading the post at click time.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.PostDetailView;

public final class PostDetailClickListener implements View.OnClickListener {
    private PostDetailView detailView;

    public PostDetailClickListener(PostDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onClick(View view) {
        this.detailView.onPostAttached(this.detailView.post);
    }
}
