/*
 * Shows forum groups as one flat list in which each group row is followed by its sub-forum rows.
 * getCount and getItem walk the same order, and every row, group or sub-forum, is drawn by a
 * ForumView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.ForumView;

import java.util.List;

public final class ForumGroupAdapter extends BaseAdapter {
  private Context context;
  private List groups;

  public ForumGroupAdapter(Context context, List groups) {
    this.context = context;
    this.groups = groups;
  }

  @Override
  public final int getCount() {
    // Rows equal the groups plus all their sub-forums, for example two groups with 3 and 0
    // sub-forums give 5.
    int count = this.groups.size();
    for (Forum group : (List<Forum>) this.groups) {
      count += group.subForums.size();
    }
    return count;
  }

  @Override
  public final Object getItem(int position) {
    // Follows the flattened order from getCount. For groups A(a1, a2) and B, position 0 is A, 1 is
    // a1, 2 is a2 and 3 is B. A position past the end returns null.
    int currentIndex = 0;
    Object result = null;
    for (int groupIndex = 0; groupIndex < this.groups.size(); groupIndex++) {
      if (currentIndex == position) {
        result = this.groups.get(groupIndex);
        break;
      }
      currentIndex++;
      List subForums = ((Forum) this.groups.get(groupIndex)).subForums;
      int subIndex = 0;
      boolean found = false;
      while (subIndex < subForums.size()) {
        if (currentIndex == position) {
          result = subForums.get(subIndex);
          found = true;
          break;
        }
        currentIndex++;
        subIndex++;
      }
      if (found) {
        break;
      }
    }
    return result;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    // Any recycled view is assumed to be a ForumView, since this adapter creates no other row
    // type.
    ForumView forumView = view == null ? null : (ForumView) view;
    if (forumView == null) {
      forumView = new ForumView(this.context);
    }
    // Group and sub-forum rows both go through setGroup, so sub-forum entries are cast to Forum as
    // well.
    forumView.setGroup((Forum) getItem(position));
    return forumView;
  }
}
