/*
 * Starts an activity for a result when PermissionConfig.checkPermission returns false for the
 * given permission. When it returns true, the intent, request id and the activity's toString are
 * stored in a ValueParser on CommonUtils' cacheStore, and a prompt leading to LoginActivity is
 * shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lanvelin.app.LoginActivity;

public final class LoginAwareActivityStarter {
  private Activity activity;

  public LoginAwareActivityStarter(Activity activity) {
    super();
    this.activity = activity;
  }

  public final void startActivityForResultOrLogin(Intent intent, int requestId, int permission) {
    PermissionConfig permissionConfig = PermissionConfig.getInstance(activity);
    if (!permissionConfig.checkPermission(permission)) {
      activity.startActivityForResult(intent, requestId);
    } else {
      Intent loginIntent = new Intent(activity, LoginActivity.class);
      ValueParser t = new ValueParser();
      t.enabled = false;
      t.intent = intent;
      t.hidden = true;
      t.value = requestId;
      t.text = activity.toString();
      CommonUtils.getInstance().cacheStore = t;
      CommonUtils.showLoginPrompt(activity, loginIntent).show();
    }
  }
}
