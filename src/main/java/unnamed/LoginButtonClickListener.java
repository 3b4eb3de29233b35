package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.MainTabActivity;
import com.lanvelin.app.QQLoginActivity;

public final class LoginButtonClickListener implements View.OnClickListener {

    private LoginActivity activity;

    private String url;

    private String title;

    public LoginButtonClickListener(LoginActivity activity,String url,String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    /**
     * Three cases: a URL opens QQ login, no pending login enters as a guest, anything else just
     * closes this screen.
     */
    @Override
    public final void onClick(View v) {
        this.activity.hideKeyboard();
        if (!TextUtils.isEmpty(url)) {
            // Parks the pending login in the shared cache store before leaving for the QQ login
            // page.
            CommonUtils.getInstance().cacheStore = this.activity.pendingLogin;
            Intent intent = new Intent(this.activity, QQLoginActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            this.activity.startActivity(intent);
        } else if (this.activity.pendingLogin == null) {
            Intent i = new Intent(this.activity, MainTabActivity.class);
            this.activity.startActivity(i);
            // Records the guest login as an action.
            this.activity.logAction("login", "guest");
        } else {
            this.activity.finish();
        }
    }

}
