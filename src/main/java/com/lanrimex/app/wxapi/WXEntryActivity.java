/*
 * Receives WeChat callback intents, both at creation and when re-delivered to an existing
 * instance, passes each to the shared WeChatShare handler, then closes at once.
 */
package com.lanrimex.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lanvelin.app.BaseActivity;

import unnamed.WeChatShare;

public class WXEntryActivity extends BaseActivity {

	@Override
	public void finish() {
		super.finish();
		// Zero for both animation resources makes the activity close with no visible transition.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeChatShare s = WeChatShare.getInstance(this);
		s.handleIntent(getIntent());
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WeChatShare s = WeChatShare.getInstance(this);
		s.handleIntent(intent);
		finish();
	}
	
}
