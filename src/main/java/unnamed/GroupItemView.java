/*
 * A GroupView whose join or leave toggle forwards the group and the entered password to the owning
 * adapter's joinGroup.
 */
package unnamed;

import android.content.Context;

import com.lanvelin.app.widget.GroupView;

final class GroupItemView extends GroupView {
  private GroupListAdapter adapter;

  GroupItemView(GroupListAdapter adapter, Context context) {
    super(context);
    this.adapter = adapter;
  }

  @Override
  public final void onToggleClick(Forum group, String password) {
    this.adapter.joinGroup(group, password);
  }
}
