/*
 * Runnable that, when run, starts the slide-right-out animation on the post detail activity's page
 * number view, keeping only a reference to that activity.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

public final class AnimationRunnable
  implements Runnable
{

  private AnimationRunnable(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  public AnimationRunnable(PostDetailPageActivity postdetailpageactivity, byte byte0)
  {
    this(postdetailpageactivity);
  }

  @Override
  public final void run()
  {
    activity.pageNumView.startAnimation(activity.slideRightOutAnim);
  }

  private PostDetailPageActivity activity;
}
