/*
 * Tap on a user activity row. It builds an intent for PostDetailPageActivity with the post's
 * getTid() under the "pid" extra, then starts it through LoginAwareContextStarter with request
 * code 4.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;
import com.lanvelin.app.widget.UserPostView;

/**
 * A row of user activity: opens that thread.
 */
public final class PostClickListener implements View.OnClickListener
{
    private UserPostView view;

    public PostClickListener(UserPostView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(this.view.context, PostDetailPageActivity.class);
        intent.putExtra("pid", this.view.post.getTid());
        new LoginAwareContextStarter(this.view.context).startActivityOrLogin(intent, 4);
    }
}
