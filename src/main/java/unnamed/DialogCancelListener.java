/*
 * Dialog cancel listener that passes the cancel to the post detail activity's static
 * clearLoginPending helper, with that activity as the argument, and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PostDetailPageActivity;

public final class DialogCancelListener
  implements android.content.DialogInterface.OnCancelListener
{

  public DialogCancelListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onCancel(DialogInterface dialoginterface)
  {
    PostDetailPageActivity.clearLoginPending(activity);
  }

  private PostDetailPageActivity activity;
}
