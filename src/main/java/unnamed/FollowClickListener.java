package unnamed;

import android.view.View;

import com.lanvelin.app.widget.UserItemView;

/**
 * 用户列表一行的“取消好友”按钮：交给该行的 onBindUser 处理。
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
        this.view.onBindUser(this.view.user);
    }
}
