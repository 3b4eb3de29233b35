package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.GroupDetailActivity2;
import com.lanvelin.app.GroupsActivity;

/**
 * Title bar "post all" button of the forum screen: opens the list of all new threads (mode 1).
 */
public final class GroupCreateClickListener implements View.OnClickListener {
    private GroupsActivity activity;

    public GroupCreateClickListener(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, GroupDetailActivity2.class);
        intent.putExtra("mode", 1);
        // The intent goes to the login-aware starter rather than being started directly. The 3 is
        // passed through to it as given.
        new LoginAwareContextStarter(this.activity).startActivityOrLogin(intent, 3);
    }
}
