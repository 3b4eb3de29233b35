/*
 * Pull-to-refresh listener for the pager view that turns each pull into a request for a
 * neighbouring page of the current tab. It passes the current page minus or plus one to
 * loadPageIfMissing, so page 4 gives 3 or 5.
 */
package unnamed;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerPageChangeListener
  implements OnRefreshListener
{

  public PagerPageChangeListener(PostDetailPagerViewActivity postdetailpagerviewactivity)
  {
    activity = postdetailpagerviewactivity;
  }

  // pulled from the start: previous page
  @Override
  public final void onPullFromStart()
  {
    PostDetailPagerViewActivity.loadPageIfMissing(activity, -1 + activity.currentPages[activity.currentTab]);
  }

  // pulled from the end: next page
  @Override
  public final void onPullFromEnd()
  {
    PostDetailPagerViewActivity.loadPageIfMissing(activity, 1 + activity.currentPages[activity.currentTab]);
  }

  private PostDetailPagerViewActivity activity;
}
