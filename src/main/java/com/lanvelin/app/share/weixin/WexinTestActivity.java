package com.lanvelin.app.share.weixin;

import android.os.Bundle;
import android.view.View;

import com.lanvelin.app.BaseActivity;
import com.lanrimex.app.R;

import unnamed.ApiUrls;
import unnamed.AppConfig2;
import unnamed.TitleBarBuilder;
import unnamed.WeChatShare;

/**
 * 微信分享（设置界面的“微信分享”一项）：点击按钮把本应用的站点地址分享到微信。
 */
public class WexinTestActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);
		TitleBarBuilder titleBar = new TitleBarBuilder(this);
		titleBar.showBack = true;
		titleBar.title = "微信分享";
		titleBar.style = AppConfig2.getDefaultStyle();
		titleBar.build();
		findViewById(R.id.weixinShare).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		WeChatShare.getInstance(this).showShareDialog(this,
				new String[] { ApiUrls.getSiteUrl(), getString(R.string.app_name), "", "" });
	}
}
