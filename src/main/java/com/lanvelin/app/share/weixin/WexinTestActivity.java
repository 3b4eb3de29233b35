/*
 * Shows a settings screen with a single button that the activity itself listens to. A click opens
 * WeChatShare's share dialog, which gets a four-element array: the site URL, the app name and two
 * empty strings.
 */
package com.lanvelin.app.share.weixin;

import android.os.Bundle;
import android.view.View;

import com.lanvelin.app.BaseActivity;
import com.lanrimex.app.R;

import unnamed.ApiUrls;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;
import unnamed.WeChatShare;

/**
 * WeChat share (the "WeChat share" settings item): the button shares this app's site to WeChat.
 */
public class WexinTestActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);
		TitleBarBuilder titleBar = new TitleBarBuilder(this);
		titleBar.showBack = true;
		titleBar.title = "微信分享";
		titleBar.style = TitleBar.getDefaultStyle();
		titleBar.build();
		findViewById(R.id.weixinShare).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The array is built again on each click, so the URL and app name are read when the button
		// is pressed.
		WeChatShare.getInstance(this).showShareDialog(this,
				new String[] { ApiUrls.getSiteUrl(), getString(R.string.app_name), "", "" });
	}
}
