/*
 * Runnable that moves the pager without animation to the item for the current page of the tab
 * index held in page. It subtracts one because pager items start at 0.
 */
package unnamed;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class SetPagerItemRunnable
  implements Runnable
{

  public SetPagerItemRunnable(PostDetailPagerViewActivity postdetailpagerviewactivity, int i)
  {
    activity = postdetailpagerviewactivity;
    page = i;
  }

  @Override
  public final void run()
  {
    activity.pager.setCurrentItem(-1 + activity.currentPages[page], false);
  }

  private PostDetailPagerViewActivity activity;
  private int page;
}
