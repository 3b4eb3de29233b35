/*
 * Opens UserDetailActivity for the user whose info the relation activity holds, passing uid and
 * username as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.RelationActivity;
import com.lanvelin.app.UserDetailActivity;

public final class RelationUserClickListener implements View.OnClickListener {
    private RelationActivity activity;

    public RelationUserClickListener(RelationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, UserDetailActivity.class);
        intent.putExtra("uid", this.activity.userInfo.uid);
        intent.putExtra("name", this.activity.userInfo.username);
        // The relation extra is fixed at -2 for every launch from here.
        intent.putExtra("relation", -2);
        this.activity.startActivity(intent);
    }
}
