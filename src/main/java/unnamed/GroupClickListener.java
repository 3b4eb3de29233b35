/*
 * On click, calls onToggleClick with the group and action fields as they stand on the GroupView at
 * that moment.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.GroupView;

public final class GroupClickListener implements View.OnClickListener {
	private GroupView groupView;

	public GroupClickListener(GroupView groupView) {
		this.groupView = groupView;
	}

	@Override
	public final void onClick(View view) {
		groupView.onToggleClick(groupView.group, groupView.action);
	}
}
