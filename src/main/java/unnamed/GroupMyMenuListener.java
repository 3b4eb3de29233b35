/*
 * Maps the positions of a group's choice menu to actions: position 0 starts a new post, 1 opens
 * the group's details and 2 leaves the group.
 */
package unnamed;

import android.content.Intent;

import com.lanvelin.app.GroupDetailActivity2;
import com.lanvelin.app.PubPostActivity;
import com.lanvelin.app.widget.GroupMyView;

public final class GroupMyMenuListener implements OnChoiceListener {
	private GroupMyView groupView;

	public GroupMyMenuListener(GroupMyView groupView) {
		this.groupView = groupView;
	}

	@Override
	public final void onMenuItemSelected(int position) {
		Intent intent;
		switch (position) {
		// Opens PubPostActivity with edit 2 and the group's id and name, starting it through
		// LoginAwareContextStarter with request code 5.
		case 0:
			intent = new Intent(groupView.context, PubPostActivity.class);
			intent.putExtra("edit", 2);
			intent.putExtra("gid", groupView.group.forumId);
			intent.putExtra("gname", groupView.group.name);
			new LoginAwareContextStarter(this.groupView.context)
					.startActivityOrLogin(intent, 5);
			return;
		// Passes the same group extras to GroupDetailActivity2, with request code 3.
		case 1:
			intent = new Intent(groupView.context, GroupDetailActivity2.class);
			intent.putExtra("gid", groupView.group.forumId);
			intent.putExtra("gname", groupView.group.name);
			new LoginAwareContextStarter(this.groupView.context)
					.startActivityOrLogin(intent, 3);
			return;
		case 2:
			groupView.leaveGroup(groupView.group);
			return;
		// Any other position is ignored.
		default:
			return;
		}
	}
}
