/*
 * Dialog button listener that opens the login screen and then finishes the current activity, so
 * pressing back does not return to it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.fragment.BaseFragmentActivity;

public final class FragmentLoginRedirectListener
  implements DialogInterface.OnClickListener
{
  private BaseFragmentActivity activity;

  public FragmentLoginRedirectListener(BaseFragmentActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(this.activity, LoginActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
