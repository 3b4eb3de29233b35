package com.lanvelin.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHolder;
import unnamed.ActivityRegistry;
import unnamed.ApiUrls;
import unnamed.CacheEntry;
import unnamed.CommonUtils;
import unnamed.HttpTask;
import unnamed.LoginButtonClickListener;
import unnamed.LoginCancelListener;
import unnamed.LoginPasswordFocusListener;
import unnamed.LoginTaskCallback;
import unnamed.LoginUsernameFocusListener;
import unnamed.RegisterClickListener;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;
import unnamed.ValueParser;

/**
 * Login screen: user name and password, QQ login, registration and guest entry. After a login it
 * opens the screen the user was headed for.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** What to open after login, handed over by the caller through CommonUtils.cacheStore */
    public ValueParser pendingLogin;
    public EditText unameEdit;
    public EditText pwdEdit;
    public TextView registText;
    public HttpTask loginRequest;

    /**
     * Opens the target after login: the main screen when there is none; a main tab (enabled) opens
     * that tab; otherwise the target intent, which the original screen opens with
     * startActivityForResult when hidden is set. Finally closes from.
     */
    public static void startTarget(ValueParser target, Activity from) {
        // target.value is the request code for startActivityForResult, and target.text is the key
        // into ActivityRegistry.
        if (target == null) {
            from.startActivity(new Intent(from, MainTabActivity.class));
        } else if (target.enabled) {
            Intent intent = new Intent(from, MainTabActivity.class);
            intent.putExtra("tab", target.counter);
            // CLEAR_TOP together with SINGLE_TOP reuses a running MainTabActivity. It gets
            // onNewIntent, which switches to the "tab" extra, instead of a second copy being
            // stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            from.startActivity(intent);
        } else if (target.intent != null) {
            // When the registry has no entry under target.text, or hidden is not set, the target
            // starts from this screen and no result goes back to an earlier screen.
            ActivityHolder holder = (ActivityHolder) ActivityRegistry.getInstance(from).activityMap.get(target.text);
            if (target.hidden && holder != null) {
                holder.activity.startActivityForResult(target.intent, target.value);
            } else {
                from.startActivity(target.intent);
            }
        }
        // Runs on every path, also when the target has neither enabled nor an intent; then nothing
        // opens and the login screen just closes.
        from.finish();
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // what 0 carries the login result in obj as a CacheEntry. It is saved before startTarget
        // so the opened screen already sees the logged-in session.
        if (message.what == 0) {
            dismissProgress();
            SessionManager.getInstance(this).saveLogin((CacheEntry) message.obj);
            startTarget(this.pendingLogin, this);
        }
    }

    @Override
    public void onClick(View view) {
        hideKeyboard();
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", this.unameEdit.getText().toString());
        params.put("password", this.pwdEdit.getText().toString());
        // Each click builds a new request and replaces loginRequest, so the field holds only the
        // latest one.
        this.loginRequest = new HttpTask(ApiUrls.getLoginUrl(), params, 2, new JsonResponseParser(1));
        this.loginRequest.listeners.add(new LoginTaskCallback(this));
        showProgress(new LoginCancelListener(this));
        this.loginRequest.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TitleBarBuilder titleBar = new TitleBarBuilder(this);
        titleBar.title = "登录";
        titleBar.build();
        // Clear the handed-over target once taken; it is used only once
        this.pendingLogin = CommonUtils.getInstance().cacheStore;
        CommonUtils.getInstance().cacheStore = null;
        this.unameEdit = (EditText) findViewById(R.id.unameEdit);
        this.pwdEdit = (EditText) findViewById(R.id.pwdEdit);
        this.registText = (TextView) findViewById(R.id.registText);
        findViewById(R.id.unameSpan).setOnClickListener(new LoginUsernameFocusListener(this));
        findViewById(R.id.pwdSpan).setOnClickListener(new LoginPasswordFocusListener(this));
        this.registText.setOnClickListener(new RegisterClickListener(this));
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.qqLogin).setOnClickListener(new LoginButtonClickListener(this, ApiUrls.getConnectLoginUrl(), "QQ登录"));
        findViewById(R.id.guest).setOnClickListener(new LoginButtonClickListener(this, null, null));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes after going to QQ login, registration or the target; QQLoginActivity reopens login
        // on exit when there is no target
        finish();
    }
}
