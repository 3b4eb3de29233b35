/*
 * Runnable that, when run, calls the post detail activity's static updatePageInfoFor helper with
 * that activity and does nothing more.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

public final class InitPagerRunnable
  implements Runnable
{

  public InitPagerRunnable(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void run()
  {
    PostDetailPageActivity.updatePageInfoFor(activity);
  }

  private PostDetailPageActivity activity;
}
