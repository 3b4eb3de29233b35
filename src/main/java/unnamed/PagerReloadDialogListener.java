/*
 * Dialog button listener that asks the pager view activity to request page 1 of the tab current at
 * click time. Unlike ConfirmReloadDialogListener, it does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerReloadDialogListener
  implements android.content.DialogInterface.OnClickListener
{

  public PagerReloadDialogListener(PostDetailPagerViewActivity postdetailpagerviewactivity)
  {
    activity = postdetailpagerviewactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    PostDetailPagerViewActivity.requestPage(activity, 1, activity.currentTab);
  }

  private PostDetailPagerViewActivity activity;
}
