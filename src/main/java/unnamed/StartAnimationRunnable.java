/*
 * Runnable that starts the slide-right-out animation on the post detail activity's page number
 * view when run.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

public final class StartAnimationRunnable
  implements Runnable
{

  public StartAnimationRunnable(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void run()
  {
    activity.pageNumView.startAnimation(activity.slideRightOutAnim);
  }

  private PostDetailPageActivity activity;
}
