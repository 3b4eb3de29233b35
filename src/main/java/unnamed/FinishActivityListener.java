/*
 * Dialog button listener that finishes the post detail activity it was built with, whatever button
 * index the dialog passes in.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PostDetailPageActivity;

public final class FinishActivityListener
  implements android.content.DialogInterface.OnClickListener
{

  public FinishActivityListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    activity.finish();
  }

  private PostDetailPageActivity activity;
}
