/*
 * A PostActivityView created for a PostDetailView. Each text it reports through onTextChanged is
 * passed to the detail view's onSubjectChanged.
 */
package unnamed;

import android.content.Context;

import com.lanvelin.app.widget.PostActivityView;
import com.lanvelin.app.widget.PostDetailView;

public final class PostActivityDetailView extends PostActivityView {
    private PostDetailView detailView;

    public PostActivityDetailView(PostDetailView detailView, Context context) {
        super(context);
        this.detailView = detailView;
    }

    @Override
    public final void onTextChanged(String text) {
        this.detailView.onSubjectChanged(text);
    }
}
