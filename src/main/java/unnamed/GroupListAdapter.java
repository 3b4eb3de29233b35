/*
 * Lists forum groups with GroupItemView rows whose toggle starts a join or leave request. The
 * request goes through GroupCache with a GroupJoinCallback, and GroupHandler later applies the
 * outcome to these same Forum objects and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lanvelin.app.widget.GroupView;
import com.lanrimex.app.R;

import java.util.List;

public final class GroupListAdapter extends BaseAdapter {
  /**
   * A no-argument Handler binds to the constructing thread's Looper, so the adapter must be built
   * on a thread that has one.
   */
  Handler handler = new GroupHandler(this);
  Context context;
  List groups;

  public GroupListAdapter(Context context, List groups) {
    this.context = context;
    this.groups = groups;
  }

  public final void joinGroup(Forum group, String password) {
    // Without a network, only a toast is shown, and neither the group nor the list changes.
    if (!NetworkChecker.getInstance(this.context).isAvailable()) {
      Toast.makeText(this.context, R.string.networkerror, Toast.LENGTH_SHORT).show();
    } else {
      // The prior status is handed to the callback, and joinStatus is then set to 3 and refreshed
      // at once, so the row shows the request as in flight until a result arrives.
      int previousStatus = group.joinStatus;
      group.joinStatus = 3;
      GroupCache.getInstance(this.context).groupAction(group.forumId, password,
          new GroupJoinCallback(this, group, previousStatus));
      notifyDataSetChanged();
    }
  }

  @Override
  public final int getCount() {
    return this.groups.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.groups.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    // Recycled views are assumed to be GroupViews, since only GroupItemView rows are created here.
    GroupView groupView = view == null ? null : (GroupView) view;
    if (groupView == null) {
      groupView = new GroupItemView(this, this.context);
    }
    groupView.setGroup((Forum) this.groups.get(position));
    return groupView;
  }
}
