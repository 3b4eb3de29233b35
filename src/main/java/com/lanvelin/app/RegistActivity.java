package com.lanvelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lanrimex.app.R;

import unnamed.CacheEntry;
import unnamed.CommonUtils;
import unnamed.DetailedException;
import unnamed.Logger;
import unnamed.ParseException;
import unnamed.RegistCancelListener;
import unnamed.RegistLoginRunnable;
import unnamed.RegistReloadListener;
import unnamed.RegistRetryListener;
import unnamed.ResponseParser2;
import unnamed.SessionManager;
import unnamed.ValueParser;
import unnamed.WrappedException;

/**
 * 注册页面：注册完成后页面返回登录结果，经 JS 接口读出页面内容，保存登录并打开登录前要去的界面。
 */
public class RegistActivity extends WebBrowerActivity {

	public ValueParser pendingLogin;

	@Override
	protected final void onPageLoadFinished(WebView view, String url) {
		super.onPageLoadFinished(view, url);
		view.loadUrl("javascript:window.android.showSource(document.getElementsByTagName('body')[0].innerHTML);");
	}

	@Override
	protected final void onSourceReceived(String source) {
		super.onSourceReceived(source);
		if (!TextUtils.isEmpty(source)) {
			try {
				CacheEntry cacheEntry = (CacheEntry) new ResponseParser2(1).parse(source.getBytes());
				if (cacheEntry == null) {
					CommonUtils.createSingleButtonDialog(this, "注册失败", "注册失败，未知原因，请联系站长。", false,
							new RegistCancelListener(this)).show();
				} else {
					SessionManager.getInstance(this).saveLogin(cacheEntry);
					this.webView.loadUrl("file:///android_asset/login_success.htm");
					this.handler.postDelayed(new RegistLoginRunnable(this), 500L);
				}
			} catch (Exception e) {
				if (e instanceof ParseException || e instanceof IllegalAccessException) {
					CommonUtils.createSingleButtonDialog(this, "注册失败", e.getMessage(), false,
							new RegistCancelListener(this)).show();
				} else if (e instanceof DetailedException) {
					CommonUtils.createDialog(this, "注册失败", e.getMessage(), false, "重新注册", "以后再说",
							new RegistReloadListener(this), new RegistRetryListener(this)).show();
				} else if (e instanceof WrappedException) {
					// 注册表单页面本身不是登录结果
					Logger.errorWithThrowable("RegistActivity", "regist response parse error:", e);
				}
			}
		}
	}

	@Override
	public final void exitBrowser() {
		// 没有交来的目标时回到登录界面，同 QQLoginActivity
		if (this.pendingLogin == null) {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		super.exitBrowser();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取出交来的目标后清空，只用一次
		this.pendingLogin = CommonUtils.getInstance().cacheStore;
		CommonUtils.getInstance().cacheStore = null;
	}
}
