/*
 * Starts an activity when PermissionConfig.checkPermission returns false for the given permission.
 * Otherwise it stores the intent, with enabled false, in a ValueParser on CommonUtils' cacheStore
 * and shows a prompt leading to LoginActivity, with no request id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanvelin.app.LoginActivity;

public final class LoginAwareContextStarter {
  private Context context;

  public LoginAwareContextStarter(Context context) {
    super();
    this.context = context;
  }

  public final void startActivityOrLogin(Intent intent, int permission) {
    PermissionConfig permissionConfig = PermissionConfig.getInstance(context);
    if (!permissionConfig.checkPermission(permission)) {
      context.startActivity(intent);
    } else {
      Intent loginIntent = new Intent(context, LoginActivity.class);
      ValueParser t = new ValueParser();
      t.enabled = false;
      t.intent = intent;
      CommonUtils.getInstance().cacheStore = t;
      CommonUtils.showLoginPrompt(context, loginIntent).show();
    }
  }
}
