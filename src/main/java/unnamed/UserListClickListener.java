/*
 * Click handler that sets the given ActivityUserListView's showAll field to 0 and then calls the
 * static refresh on that same view, in that order.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.ActivityUserListView;

public final class UserListClickListener implements View.OnClickListener
{
    private ActivityUserListView view;
    
    public UserListClickListener(ActivityUserListView userListView)
    {
        this.view = userListView;
    }

    @Override
    public final void onClick(View view)
    {
        this.view.showAll = 0;
        ActivityUserListView.refresh(this.view);
    }
}
