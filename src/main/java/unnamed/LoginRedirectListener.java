/*
 * Dialog button listener that starts the login activity and then finishes the current activity,
 * which removes it from the back stack behind the login screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelin.app.BaseActivity;
import com.lanvelin.app.LoginActivity;

public final class LoginRedirectListener
  implements android.content.DialogInterface.OnClickListener
{

  public LoginRedirectListener(BaseActivity baseactivity)
  {
    activity = baseactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }

  private BaseActivity activity;
}
