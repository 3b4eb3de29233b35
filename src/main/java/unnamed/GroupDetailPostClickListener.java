package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.GroupDetailActivity2;
import com.lanvelin.app.PubPostActivity;

/**
 * Title bar "new thread" button of a forum: opens the composer (edit 2) for this forum; result
 * code 100 brings the activity back to a refreshed first tab.
 */
public final class GroupDetailPostClickListener implements View.OnClickListener {
    private GroupDetailActivity2 activity;

    public GroupDetailPostClickListener(GroupDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, PubPostActivity.class);
        intent.putExtra("edit", 2);
        // The forum id and name come from the intent that opened this activity. A missing gid is
        // passed on as -1.
        intent.putExtra("gid", this.activity.getIntent().getIntExtra("gid", -1));
        intent.putExtra("gname", this.activity.getIntent().getStringExtra("gname"));
        // 100 is the request code that the refreshed-first-tab return depends on. The 5 is passed
        // through to the starter as given.
        new LoginAwareActivityStarter(this.activity).startActivityForResultOrLogin(intent, 100, 5);
    }
}
