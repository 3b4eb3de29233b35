package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.ChatActivity;
import com.lanvelin.app.widget.UserSpaceView;

/**
 * User space "send message": opens the conversation with the user.
 */
public final class SendMessageClickListener implements View.OnClickListener
{
    private UserSpaceView view;

    public SendMessageClickListener(UserSpaceView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(this.view.context, ChatActivity.class);
        intent.putExtra("uid", this.view.userInfo.uid);
        intent.putExtra("uname", this.view.userInfo.username);
        this.view.context.startActivity(intent);
    }
}
