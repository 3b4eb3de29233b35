/*
 * Runs as a web page whose body HTML is handed to window.android.showSource once loading ends.
 * onSourceReceived parses that text as JSON with parser type 23 into a Boolean. True shows a
 * bundled success page and then finishes through ResultFinisher. Other outcomes finish with
 * RESULT_CANCELED and an "errormsg" extra.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;

import unnamed.DetailedException;
import unnamed.ParseException;
import unnamed.ResponseParser;
import unnamed.JsonResponseParser;
import unnamed.ResultFinisher;

public class TogglePostActiveActivity extends WebBrowerActivity {
	@Override
	protected final void onPageLoadFinished(WebView view, String url) {
		super.onPageLoadFinished(view, url);
		view.loadUrl("javascript:window.android.showSource(document.getElementsByTagName('body')[0].innerHTML);");
	}

	@Override
	protected final void onSourceReceived(String source) {
		if (!TextUtils.isEmpty(source)) {
			ResponseParser parser = new JsonResponseParser(23);

			try {
				if (((Boolean) parser.parse(source.getBytes())).booleanValue()) {
					// showSource comes on the JavaBridge thread; the WebView takes calls on the UI thread only
					this.handler.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl("file:///android_asset/activityapply_success.htm");
						}
					});
					// Posted after the success page load, so the page is visible for about 500 ms
					// before ResultFinisher runs.
					this.handler.postDelayed(new ResultFinisher(this), 500L);
				} else {
					Intent intent = new Intent();
					intent.putExtra("errormsg", "请求失败，请刷新活动贴后重试！");
					this.setResult(RESULT_CANCELED, intent);
					this.finish();
				}
			} catch (Exception e) {
				// ParseException, IllegalAccessException and DetailedException return their own
				// message, and JSONException a fixed one. Any other exception sets no result and
				// leaves the activity open.
				if (!(e instanceof ParseException) && !(e instanceof IllegalAccessException) && !(e instanceof DetailedException)) {
					if (e instanceof JSONException) {
						Intent intent = new Intent();
						intent.putExtra("errormsg", "结果返回有误，请联系技术人员！");
						this.setResult(RESULT_CANCELED, intent);
						this.finish();
					}
				} else {
					String message = e.getMessage();
					Intent intent = new Intent();
					intent.putExtra("errormsg", message);
					this.setResult(RESULT_CANCELED, intent);
					this.finish();
				}
			}

		} else {
			Intent intent = new Intent();
			intent.putExtra("errormsg", "结果返回有误，请联系技术人员！");
			this.setResult(RESULT_CANCELED, intent);
			this.finish();
		}
	}
}
