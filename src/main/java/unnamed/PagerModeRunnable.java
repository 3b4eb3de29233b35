/*
 * Runnable that ends the refresh indicator on the pager's current page list and sets which pull
 * directions that list allows. It acts only if the value it was built with still equals
 * currentTab. A single page allows no pull, and the first page pulls only from the end. The last
 * page pulls only from the start, and a middle page such as 3 of 5 pulls both ways.
 */
package unnamed;

import com.lanvelin.app.PostDetailPagerViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class PagerModeRunnable
  implements Runnable
{

  public PagerModeRunnable(PostDetailPagerViewActivity postdetailpagerviewactivity, int i)
  {
    activity = postdetailpagerviewactivity;
    page = i;
  }

  @Override
  public final void run()
  {
    if (activity.currentTab == page)
    {
      PostPagerAdapter postpageradapter = activity.pagerAdapter;
      int i = activity.currentPages[activity.currentTab];
      // pageViews is looked up by page number, and a page whose view does not exist yet returns
      // null and is skipped.
      PullToRefreshListView pulltorefreshlistview = (PullToRefreshListView)postpageradapter.pageViews.get(i);
      if (pulltorefreshlistview != null)
      {
        pulltorefreshlistview.onRefreshComplete();
        if (postpageradapter.pageCount == 1)
          pulltorefreshlistview.setMode(PullMode.DISABLED);
        else
        if (i == 1)
          pulltorefreshlistview.setMode(PullMode.PULL_FROM_END);
        else
        if (i == postpageradapter.pageCount)
          pulltorefreshlistview.setMode(PullMode.PULL_FROM_START);
        else
          pulltorefreshlistview.setMode(PullMode.BOTH);
      }
    }
  }

  private PostDetailPagerViewActivity activity;
  private int page;
}
