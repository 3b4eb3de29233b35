/*
 * Dialog button listener that finishes the given activity on any click, whatever button index the
 * dialog passes in.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.BaseActivity;

public final class BaseFinishListener
  implements android.content.DialogInterface.OnClickListener
{

  public BaseFinishListener(BaseActivity baseactivity)
  {
    activity = baseactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    activity.finish();
  }

  private BaseActivity activity;
}
