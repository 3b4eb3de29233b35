/*
 * Runnable that makes a loaded page current in the pager view, but only if the page is in the
 * current tab's page map. It sets the current page and brings the adapter's page count in line
 * with the tab total. It then refreshes the page info, notifies that page's list adapter and the
 * pager adapter, and shows the page counter briefly. Moving the pager itself is left to
 * PagerScrollRunnable, which is posted 100 ms later.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPagerViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class PagerUpdateRunnable
  implements Runnable
{

  public PagerUpdateRunnable(PostDetailPagerViewActivity postdetailpagerviewactivity, int i)
  {
    activity = postdetailpagerviewactivity;
    page = i;
  }

  @Override
  public final void run()
  {
    if (activity.pageMaps[activity.currentTab].containsKey(page))
    {
      activity.currentPages[activity.currentTab] = page;
      PostPagerAdapter postpageradapter = activity.pagerAdapter;
      int i = activity.totalPages[activity.currentTab];
      // page count changed: the former last page may be pulled from the end again
      if (postpageradapter.pageCount != i)
      {
        // The old last page is looked up before pageCount is overwritten. If the old count was 1,
        // that page may now pull from the end; otherwise it may pull both ways. For example, when
        // the count grows from 3 to 5, page 3 gets BOTH.
        PullToRefreshListView pulltorefreshlistview = (PullToRefreshListView)postpageradapter.pageViews.get(postpageradapter.pageCount);
        if (pulltorefreshlistview != null)
        {
          PullMode mode;
          if (postpageradapter.pageCount == 1)
            mode = PullMode.PULL_FROM_END;
          else
            mode = PullMode.BOTH;
          pulltorefreshlistview.setMode(mode);
        }
        postpageradapter.pageCount = i;
      }
      PostDetailPagerViewActivity.refreshPageInfo(activity);
      PostPagerAdapter postpageradapter1 = activity.pagerAdapter;
      int j = activity.currentPages[activity.currentTab];
      PullToRefreshListView pulltorefreshlistview1 = (PullToRefreshListView)postpageradapter1.pageViews.get(j);
      if (pulltorefreshlistview1 != null)
        ((PostDetailAdapter)pulltorefreshlistview1.adapter).notifyDataSetChanged();
      activity.pagerAdapter.notifyDataSetChanged();
      activity.handler.postDelayed(new PagerScrollRunnable(this), 100L);
      activity.refreshPageView(activity.currentTab);
      // The counter reads current / total, for example "2 / 5". It is made visible, and a hide
      // task is posted to run after one second.
      activity.pageNumView.setText(activity.currentPages[activity.currentTab] + " / " + activity.totalPages[activity.currentTab]);
      activity.pageNumView.setVisibility(View.VISIBLE);
      activity.pageNumView.postDelayed(PostDetailPagerViewActivity.getHidePageIndexTask(activity), 1000L);
    }
  }

  final PostDetailPagerViewActivity activity;
  final int page;
}
