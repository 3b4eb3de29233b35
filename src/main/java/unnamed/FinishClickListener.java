/*
 * Dialog button listener that finishes the given activity, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.fragment.BaseFragmentActivity;

public final class FinishClickListener
  implements DialogInterface.OnClickListener
{
  private BaseFragmentActivity activity;

  public FinishClickListener(BaseFragmentActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
