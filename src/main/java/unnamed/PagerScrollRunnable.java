/*
 * Runnable posted by PagerUpdateRunnable that jumps the pager without animation to item page minus
 * one (page 3 is item 2). It then resets that page's list to position 0 with offset 0.
 */
package unnamed;

final class PagerScrollRunnable
  implements Runnable
{

  PagerScrollRunnable(PagerUpdateRunnable pagerupdaterunnable)
  {
    updater = pagerupdaterunnable;
  }

  @Override
  public final void run()
  {
    updater.activity.pager.setCurrentItem(-1 + updater.page, false);
    PageInfo pageinfo = new PageInfo();
    pageinfo.page = 0;
    pageinfo.pageSize = 0;
    updater.activity.pagerAdapter.restoreScrollState(updater.page, pageinfo);
  }

  private PagerUpdateRunnable updater;
}
