/*
 * Opens UserPostActivity with mode 1 for the user whose profile the space view currently shows.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserPostActivity;
import com.lanvelin.app.widget.UserSpaceView;

/**
 * User space "favourites": opens the list of favourite threads (mode 1).
 */
public final class FavClickListener implements View.OnClickListener
{
    private UserSpaceView view;

    public FavClickListener(UserSpaceView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        // Context and userInfo are read from the view at tap time, so the uid sent is whichever
        // user the view holds then.
        Intent intent = new Intent(this.view.context, UserPostActivity.class);
        intent.putExtra("uid", this.view.userInfo.uid);
        intent.putExtra("mode", 1);
        this.view.context.startActivity(intent);
    }
}
