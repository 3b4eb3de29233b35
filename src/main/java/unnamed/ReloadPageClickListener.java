/*
 * Dialog button listener that asks the post detail activity to load page 1 of the tab current at
 * click time, without dismissing the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PostDetailPageActivity;

public final class ReloadPageClickListener
  implements android.content.DialogInterface.OnClickListener
{

  public ReloadPageClickListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    PostDetailPageActivity.loadPageFor(activity, 1, activity.currentTab);
  }

  private PostDetailPageActivity activity;
}
