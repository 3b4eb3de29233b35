package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserPostActivity;
import com.lanvelin.app.widget.UserSpaceView;

/**
 * 用户空间“收藏”：打开收藏的主题列表（mode 1）。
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
        Intent intent = new Intent(this.view.context, UserPostActivity.class);
        intent.putExtra("uid", this.view.userInfo.uid);
        intent.putExtra("mode", 1);
        this.view.context.startActivity(intent);
    }
}
