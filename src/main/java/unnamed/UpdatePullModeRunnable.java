/*
 * Runnable that ends the post list's refresh indicator and sets its pull directions, but only
 * while page still equals currentTab. One total page disables pulling, and page 1 pulls only from
 * the end. The last page pulls only from the start, and any other page, such as 3 of 5, pulls both
 * ways.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

public final class UpdatePullModeRunnable
  implements Runnable
{

  public UpdatePullModeRunnable(PostDetailPageActivity postdetailpageactivity, int i)
  {
    activity = postdetailpageactivity;
    page = i;
  }

  @Override
  public final void run()
  {
    if (activity.currentTab == page)
    {
      activity.postList.onRefreshComplete();
      if (activity.totalPages[page] == 1)
        activity.postList.setMode(PullMode.DISABLED);
      else
      if (activity.currentPages[page] == 1)
        activity.postList.setMode(PullMode.PULL_FROM_END);
      else
      if (activity.currentPages[page] == activity.totalPages[page])
        activity.postList.setMode(PullMode.PULL_FROM_START);
      else
        activity.postList.setMode(PullMode.BOTH);
    }
  }

  private PostDetailPageActivity activity;
  private int page;
}
