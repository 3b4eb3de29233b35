/*
 * Opens the user-space screen for the author of the post shown in a PostDetailView when the bound
 * view is clicked, passing the author's id as the "uid" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserSpaceActivity;
import com.lanvelin.app.widget.PostDetailView;

public final class AuthorClickListener implements View.OnClickListener {
    private PostDetailView detailView;

    public AuthorClickListener(PostDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.detailView.context, UserSpaceActivity.class);
        intent.putExtra("uid", this.detailView.post.getAuthorId());
        Context context = this.detailView.context;
        LoginAwareContextStarter contextStarter = new LoginAwareContextStarter(context);
        // The intent is not started directly: it goes to a LoginAwareContextStarter built on the
        // detail view's context, with 9 as the second argument.
        contextStarter.startActivityOrLogin(intent, 9);
    }
}
