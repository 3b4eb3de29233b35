package unnamed;

import android.view.View;

import com.lanvelin.app.widget.UserItemView;

/**
 * The "unfriend" button of a user list row: handled by the row's onBindUser.
 */
public final class FollowClickListener implements View.OnClickListener
{
    private UserItemView view;

    public FollowClickListener(UserItemView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        // The row's user is read at click time, not when the listener was made.
        this.view.onBindUser(this.view.user);
    }
}
