/*
 * Scroll listener for the pager view's lists that stores, for each tab, the first visible position
 * and the first child's top offset in the activity's list-state array. Each scroll and each
 * scroll-state change saves them. A state change goes to setScrollState first, and nothing is
 * saved while currentTab is -1.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerScrollListener
  implements android.widget.AbsListView.OnScrollListener
{

  public PagerScrollListener(PostDetailPagerViewActivity postdetailpagerviewactivity)
  {
    activity = postdetailpagerviewactivity;
  }

  // remembers the first visible row and its offset for the current tab
  private void saveScrollState(AbsListView abslistview)
  {
    if (activity.currentTab != -1)
    {
      int i = abslistview.getFirstVisiblePosition();
      View view = abslistview.getChildAt(0);
      int j;
      if (view == null)
        j = 0;
      else
        j = view.getTop();
      // page holds the adapter position and pageSize the pixel offset, so row 7 scrolled 20 px up
      // is saved as 7 and -20.
      PageInfo pageinfo = PostDetailPagerViewActivity.getListStates(activity)[activity.currentTab];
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
    PostDetailPagerViewActivity.setScrollState(activity, i);
    saveScrollState(abslistview);
  }

  private PostDetailPagerViewActivity activity;
}
