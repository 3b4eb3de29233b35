/*
 * Runnable for the pager-based post view that, when run, starts the slide-out animation on the
 * activity's page number view.
 */
package unnamed;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerAnimationRunnable
  implements Runnable
{

  public PagerAnimationRunnable(PostDetailPagerViewActivity postdetailpagerviewactivity)
  {
    activity = postdetailpagerviewactivity;
  }

  @Override
  public final void run()
  {
    activity.pageNumView.startAnimation(activity.slideOutAnim);
  }

  private PostDetailPagerViewActivity activity;
}
