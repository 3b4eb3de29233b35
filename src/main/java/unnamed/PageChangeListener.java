/*
 * Pull-to-refresh listener that turns each pull on the post detail list into a page change one
 * step back or forward from the current tab's page. For example, page 4 goes to 3 or 5.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

public final class PageChangeListener
  implements OnRefreshListener
{

  public PageChangeListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  // pulled from the start: previous page
  @Override
  public final void onPullFromStart()
  {
    PostDetailPageActivity.goToPage(activity, activity.currentPages[activity.currentTab] - 1);
  }

  // pulled from the end: next page
  @Override
  public final void onPullFromEnd()
  {
    PostDetailPageActivity.goToPage(activity, 1 + activity.currentPages[activity.currentTab]);
  }

  private PostDetailPageActivity activity;
}
