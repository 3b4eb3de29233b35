package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserSpaceActivity;
import com.lanvelin.app.widget.UserItemView;

/**
 * A user list row: opens that user's space.
 */
public final class UserItemClickListener implements View.OnClickListener
{
    private UserItemView view;

    public UserItemClickListener(UserItemView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(this.view.context, UserSpaceActivity.class);
        intent.putExtra("uid", this.view.user.uid);
        intent.putExtra("name", this.view.user.username);
        intent.putExtra("avatar", this.view.user.avatar);
        new LoginAwareContextStarter(this.view.context).startActivityOrLogin(intent, 9);
    }
}
