package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.RegistActivity;
import com.lanvelin.app.WebBrowerActivity;

public final class RegisterClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag picks the flow. REGISTDF opens RegistActivity with the register URL, REGIST
        // opens WebBrowerActivity with the mobile URL, and any other tag does nothing.
        if ("REGISTDF".equals(this.activity.registText.getTag())) {
            this.activity.hideKeyboard();
            // Both flows park the pending login in the shared cache store before leaving.
            CommonUtils.getInstance().cacheStore = this.activity.pendingLogin;

            Intent i = new Intent(this.activity, RegistActivity.class);
            i.putExtra("title", "注册");
            i.putExtra("url", ApiUrls.getRegisterUrl());
            this.activity.startActivity(i);
        }
        else {
            if (!"REGIST".equals(this.activity.registText.getTag())) {
                return;
            }
            this.activity.hideKeyboard();
            CommonUtils.getInstance().cacheStore = this.activity.pendingLogin;

            Intent i = new Intent(this.activity, WebBrowerActivity.class);
            i.putExtra("title", "注册");
            i.putExtra("url", ApiUrls.getMobileRegisterUrl());
            this.activity.startActivity(i);
        }
    }
}
