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
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.ValueParser;
import unnamed.WrappedException;

/**
 * Registration page: once registered the page returns the login result, read from the page through
 * the JS interface; the login is saved and the screen the user was headed for is opened.
 */
public class RegistActivity extends WebBrowerActivity {

	public ValueParser pendingLogin;

	@Override
	protected final void onPageLoadFinished(WebView view, String url) {
		super.onPageLoadFinished(view, url);
		// Runs after every page load, the form page included, so every body HTML reaches
		// onSourceReceived and is tried as a login result.
		view.loadUrl("javascript:window.android.showSource(document.getElementsByTagName('body')[0].innerHTML);");
	}

	@Override
	protected final void onSourceReceived(String source) {
		super.onSourceReceived(source);
		if (!TextUtils.isEmpty(source)) {
			try {
				// Parse type 1 is the same parser the login request uses, so a registration reply
				// is read as a login result.
				CacheEntry cacheEntry = (CacheEntry) new JsonResponseParser(1).parse(source.getBytes());
				if (cacheEntry == null) {
					CommonUtils.createSingleButtonDialog(this, "注册失败", "注册失败，未知原因，请联系站长。", false,
							new RegistCancelListener(this)).show();
				} else {
					SessionManager.getInstance(this).saveLogin(cacheEntry);
					this.webView.loadUrl("file:///android_asset/login_success.htm");
					// The 500 ms delay lets the success page show before RegistLoginRunnable runs.
					this.handler.postDelayed(new RegistLoginRunnable(this), 500L);
				}
			} catch (Exception e) {
				// Exceptions of any other type get no dialog and no log.
				if (e instanceof ParseException || e instanceof IllegalAccessException) {
					CommonUtils.createSingleButtonDialog(this, "注册失败", e.getMessage(), false,
							new RegistCancelListener(this)).show();
				} else if (e instanceof DetailedException) {
					CommonUtils.createDialog(this, "注册失败", e.getMessage(), false, "重新注册", "以后再说",
							new RegistReloadListener(this), new RegistRetryListener(this)).show();
				} else if (e instanceof WrappedException) {
					// The registration form page itself is not a login result
					Logger.errorWithThrowable("RegistActivity", "regist response parse error:", e);
				}
			}
		}
	}

	@Override
	public final void exitBrowser() {
		// With no handed-over target, go back to the login screen, as QQLoginActivity does
		if (this.pendingLogin == null) {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		// Runs in both cases, after the login screen has been started.
		super.exitBrowser();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clear the handed-over target once taken; it is used only once
		this.pendingLogin = CommonUtils.getInstance().cacheStore;
		CommonUtils.getInstance().cacheStore = null;
	}
}
