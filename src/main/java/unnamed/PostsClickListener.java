/*
 * Tap on a user space's posts entry. It starts UserPostActivity from the view's context, passing
 * the viewed user's uid and mode 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserPostActivity;
import com.lanvelin.app.widget.UserSpaceView;

/**
 * User space "posts": opens the user's thread list (mode 0).
 */
public final class PostsClickListener implements View.OnClickListener
{
    private UserSpaceView view;

    public PostsClickListener(UserSpaceView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(this.view.context, UserPostActivity.class);
        intent.putExtra("uid", this.view.userInfo.uid);
        // Mode 0 selects that user's thread list.
        intent.putExtra("mode", 0);
        this.view.context.startActivity(intent);
    }
}
