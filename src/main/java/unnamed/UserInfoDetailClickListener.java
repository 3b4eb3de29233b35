package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserInfoDetailActivity;
import com.lanvelin.app.widget.UserSpaceView;

/**
 * User space "details": opens the user's profile page.
 */
public final class UserInfoDetailClickListener implements View.OnClickListener
{
    private UserSpaceView view;

    public UserInfoDetailClickListener(UserSpaceView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(this.view.context, UserInfoDetailActivity.class);
        intent.putExtra("uid", this.view.userInfo.uid);
        this.view.context.startActivity(intent);
    }
}
