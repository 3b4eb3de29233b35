/*
 * Scroll listener for the post detail list that records where the list stands for each tab. Each
 * scroll and each scroll-state change saves the position into the activity's scroll-state slot for
 * the current tab. A state change is first forwarded to onPageNumAction, and nothing is saved
 * while currentTab is -1.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.lanvelin.app.PostDetailPageActivity;

public final class ListScrollListener
  implements android.widget.AbsListView.OnScrollListener
{

  public ListScrollListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  // remembers the first visible row and its offset for the current tab
  private void saveScrollState(AbsListView abslistview)
  {
    if (activity.currentTab != -1)
    {
      int i = abslistview.getFirstVisiblePosition();
      View view = abslistview.getChildAt(0);
      int j;
      // An empty list has no first child, so the offset falls back to 0.
      if (view == null)
        j = 0;
      else
        j = view.getTop();
      // The PageInfo fields are reused: page holds the adapter position and pageSize the pixel
      // offset, so row 4 shown 12 px above the top is saved as 4 and -12.
      PageInfo pageinfo = PostDetailPageActivity.getScrollStates(activity)[activity.currentTab];
      pageinfo.page = i;
      pageinfo.pageSize = j;
    }
  }

  @Override
  public final void onScroll(AbsListView abslistview, int i, int j, int k)
  {
    saveScrollState(abslistview);
  }

  @Override
  public final void onScrollStateChanged(AbsListView abslistview, int i)
  {
    PostDetailPageActivity.onPageNumAction(activity, i);
    saveScrollState(abslistview);
  }

  private PostDetailPageActivity activity;
}
