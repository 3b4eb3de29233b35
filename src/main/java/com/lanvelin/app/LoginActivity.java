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
import unnamed.ResponseParser2;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;
import unnamed.ValueParser;

/**
 * 登录界面：用户名密码登录、QQ登录、注册和游客进入。登录成功后打开登录前要去的界面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** 登录后要打开的目标，由调用者经 CommonUtils.cacheStore 交来 */
    public ValueParser pendingLogin;
    public EditText unameEdit;
    public EditText pwdEdit;
    public TextView registText;
    public HttpTask loginRequest;

    /**
     * 登录后打开目标：无目标时进入主界面；主界面标签（enabled）打开该标签；否则打开目标 intent，
     * hidden 时由原来的界面以 startActivityForResult 打开。最后关闭 from。
     */
    public static void startTarget(ValueParser target, Activity from) {
        if (target == null) {
            from.startActivity(new Intent(from, MainTabActivity.class));
        } else if (target.enabled) {
            Intent intent = new Intent(from, MainTabActivity.class);
            intent.putExtra("tab", target.counter);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            from.startActivity(intent);
        } else if (target.intent != null) {
            ActivityHolder holder = (ActivityHolder) ActivityRegistry.getInstance(from).activityMap.get(target.text);
            if (target.hidden && holder != null) {
                holder.activity.startActivityForResult(target.intent, target.value);
            } else {
                from.startActivity(target.intent);
            }
        }
        from.finish();
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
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
        this.loginRequest = new HttpTask(ApiUrls.getLoginUrl(), params, 2, new ResponseParser2(1));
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
        // 取出交来的目标后清空，只用一次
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
        // 转到QQ登录、注册或目标界面后关闭；QQLoginActivity 退出时没有目标就重新打开登录界面
        finish();
    }
}
