/*
 * Runs a web-based QQ login. After each page load it injects JavaScript that hands the body HTML
 * to a JavaScript bridge, and onSourceReceived parses the received text as JSON into a CacheEntry.
 * A parsed entry is saved as the session, a success page is shown and finishTask runs 500 ms
 * later; errors appear as dialogs. onCreate moves pendingUser out of the shared
 * CommonUtils.cacheStore, and exitBrowser opens LoginActivity only when nothing was pending.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lanrimex.app.R;

import unnamed.CacheEntry;
import unnamed.CommonUtils;
import unnamed.DetailedException;
import unnamed.Logger;
import unnamed.ParseException;
import unnamed.QQLoginDismissListener;
import unnamed.QQLoginLaunchRunnable;
import unnamed.QQLoginOpenWebListener;
import unnamed.QQLoginRetryListener;
import unnamed.ResponseParser;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.ValueParser;
import unnamed.WrappedException;

public class QQLoginActivity extends WebBrowerActivity {
	
	private boolean loginSucceeded = false;

	private Runnable finishTask;
	
	public ValueParser pendingUser;

	public QQLoginActivity() {
		super();
		finishTask = new QQLoginLaunchRunnable(this) ;
	}

	@Override
	protected final void onPageLoadFinished(WebView view, String url) {
		super.onPageLoadFinished(view, url);
		view
				.loadUrl("javascript:window.android.showSource(document.getElementsByTagName('body')[0].innerHTML);");
	}

	@Override
	protected final void onSourceReceived(String source) {
		super.onSourceReceived(source);
		if (!TextUtils.isEmpty(source)) {

			ResponseParser parser = new JsonResponseParser(1);
			try {
				CacheEntry cacheEntry = (CacheEntry) parser
						.parse(source.getBytes());
				if (cacheEntry == null) {
					CommonUtils.createSingleButtonDialog(this, "登陆失败",
						"登陆失败，未知原因，请联系站长。", false,new QQLoginDismissListener(this)).show();	
				}
				else {
					// Set so that onStop finishes the activity once it leaves the screen.
					this.loginSucceeded = true;
					
					SessionManager manager = SessionManager.getInstance(this);
					manager.saveLogin(cacheEntry);
					
					BFDApplication.instance.logAction("login",
					"qq");
					this.webView.loadUrl("file:///android_asset/login_success.htm");
					this.handler.postDelayed(this.finishTask,500L);
				}
			} catch (Exception e) {
				// Parse and access errors show their message in a single-button dialog; a
				// DetailedException whose detail is "E00051" gets a two-button dialog instead, and
				// a WrappedException is only logged.
				if (e instanceof ParseException||e instanceof IllegalAccessException) {
					CommonUtils.createSingleButtonDialog(this, "登陆失败",
							e.getMessage(), false,
							new QQLoginDismissListener(this)).show();
				} else if (e instanceof DetailedException) {
					DetailedException de = (DetailedException) e;
					String detail = de.getDetail();
					if (detail.equals("E00051")) {
						CommonUtils.createDialog(this, "登陆失败",
								e.getMessage(), false, "看看网页版",
								"以后再说", new QQLoginOpenWebListener(this),
								new QQLoginRetryListener(this)).show();
					} else {
						CommonUtils.createSingleButtonDialog(this,
								"登陆失败", e.getMessage(), false,
								new QQLoginDismissListener(this)).show();
					}
				}  else if (e instanceof WrappedException) { 
					Logger.errorWithThrowable("QQLoginActivity",
							"login response parse error:", e);
				}

			}

		}
	}
	
	@Override
	public final void exitBrowser() {
		if(pendingUser==null){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		super.exitBrowser();
	}
	@Override
	public final void initBridge() {
		super.initBridge();
		// Cookies are accepted, but expired and session cookies are cleared first so each login
		// starts without a previous web session.
		CookieManager instance = CookieManager.getInstance();
		instance.setAcceptCookie(true);
		instance.removeExpiredCookie();
		instance.removeSessionCookie();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared in the shared slot right after reading so it is not picked up again later.
		pendingUser=CommonUtils.getInstance().cacheStore;
		CommonUtils.getInstance().cacheStore=null;
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (this.loginSucceeded) {
			finish();
		}
	}


}
