/*
 * Dialog button listener that dismisses its dialog and then asks the post detail activity to load
 * page 1 of whichever tab is current when the button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PostDetailPageActivity;

public final class ConfirmReloadDialogListener
  implements android.content.DialogInterface.OnClickListener
{

  public ConfirmReloadDialogListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    dialoginterface.dismiss();
    PostDetailPageActivity.loadPageFor(activity, 1, activity.currentTab);
  }

  private PostDetailPageActivity activity;
}
