/*
 * Runnable that sets the post detail activity's page index span to GONE, so it is hidden and takes
 * no layout space.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;

public final class HideViewRunnable
  implements Runnable
{

  public HideViewRunnable(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void run()
  {
    activity.pageIndexSpan.setVisibility(View.GONE);
  }

  private PostDetailPageActivity activity;
}
