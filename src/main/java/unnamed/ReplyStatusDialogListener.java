/*
 * Dialog button listener that passes the thread item it was built with to the post detail
 * activity's static deletePost helper, whatever button index is reported.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PostDetailPageActivity;

public final class ReplyStatusDialogListener
  implements android.content.DialogInterface.OnClickListener
{

  public ReplyStatusDialogListener(PostDetailPageActivity postdetailpageactivity, ThreadItem threaditem)
  {
    activity = postdetailpageactivity;
    item = threaditem;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    PostDetailPageActivity.deletePost(activity, item);
  }

  private PostDetailPageActivity activity;
  private ThreadItem item;
}
