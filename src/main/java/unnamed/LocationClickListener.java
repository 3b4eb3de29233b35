/*
 * Click listener that opens the post detail activity's action menu at the clicked view's x and y
 * in window coordinates. It acts only when the current tab's page map has at least one entry.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;

public final class LocationClickListener
  implements android.view.View.OnClickListener
{

  public LocationClickListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!activity.pagesByTab[activity.currentTab].isEmpty())
    {
      int ai[] = {
        0, 0
      };
      view.getLocationInWindow(ai);
      PostDetailPageActivity.showActionMenu(activity, ai[0], ai[1]);
    }
  }

  private PostDetailPageActivity activity;
}
