/*
 * When an option is selected, reloads the user list from scratch using the id of the PollChoice at
 * that position in the poll's options.
 */
package unnamed;

import com.lanvelin.app.UserListActivity;

public final class UserListItemClickListener implements IntCallback {
    private UserListActivity activity;
    private PollInfo adapter;

    public UserListItemClickListener(UserListActivity activity, PollInfo adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onSelected(int position) {
        UserListActivity.resetAndLoad(activity, ((PollChoice) adapter.options.get(position)).id);
    }
}
