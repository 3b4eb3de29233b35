/*
 * Starts RelationActivity for the user shown in the space view, passing that user's uid and
 * username.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.RelationActivity;
import com.lanvelin.app.widget.UserSpaceView;

/**
 * User space "friends": opens the user's followers and following lists.
 */
public final class FriendsClickListener implements View.OnClickListener
{
    private UserSpaceView view;

    public FriendsClickListener(UserSpaceView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        // Both extras come from the view's userInfo when tapped, so they always describe the same
        // user the view currently displays.
        Intent intent = new Intent(this.view.context, RelationActivity.class);
        intent.putExtra("uid", this.view.userInfo.uid);
        intent.putExtra("name", this.view.userInfo.username);
        this.view.context.startActivity(intent);
    }
}
