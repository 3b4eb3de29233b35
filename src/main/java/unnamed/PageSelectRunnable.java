/*
 * Runnable that switches the post detail list to a given page of the current tab, but only if that
 * page is already in the tab's page map. Otherwise it does nothing. A page that is already current
 * is shown again directly, and any other page starts the fade-out animation. If scrollTo is
 * non-zero, a row scroll is scheduled. Then the current page, the counter text and the page number
 * display are updated.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

public final class PageSelectRunnable
  implements Runnable
{

  public PageSelectRunnable(PostDetailPageActivity postdetailpageactivity, int i, int j)
  {
    activity = postdetailpageactivity;
    page = i;
    scrollTo = j;
  }

  @Override
  public final void run()
  {
    if (activity.pagesByTab[activity.currentTab].containsKey(page))
    {
      if (activity.currentPages[activity.currentTab] == page)
        PostDetailPageActivity.showCachedPage(activity, page);
      else
        activity.postList.startAnimation(activity.fadeOutAnim);
      // On a page turn the page is shown when the fade out ends, so the scroll waits for the fade too.
      if (scrollTo != 0)
        activity.handler.postDelayed(new ScrollToNextItemRunnable(this),
            activity.currentPages[activity.currentTab] == page ? 300L : 300L + activity.fadeOutAnim.getDuration());
      // This must come after the equality tests above, because they compare against the previous
      // page number.
      activity.currentPages[activity.currentTab] = page;
      // The counter reads current / total, for example "3 / 7".
      activity.pageNumView.setText(activity.currentPages[activity.currentTab] + " / " + activity.totalPages[activity.currentTab]);
      activity.refreshPageItem(activity.currentTab);
      PostDetailPageActivity.showPageNumberFor(activity);
    }
  }

  final PostDetailPageActivity activity;
  final int scrollTo;
  private int page;
}
