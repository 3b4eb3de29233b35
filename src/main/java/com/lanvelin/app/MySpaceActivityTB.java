/*
 * A personal-centre variant of BaseUserSpaceActivity for the stored user. It sets mode 0 and
 * targetUid from the "uid" preference (-1 if absent) before super.onCreate runs. It supplies the
 * title and style through initTitleBar, and keeps Back from reaching the default handling.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.TitleBar;
import unnamed.PrefsStore;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;

public class MySpaceActivityTB extends BaseUserSpaceActivity {
	@Override
	protected final void initTitleBar(TitleBarBuilder tbb){
		tbb.title="个人中心";
		tbb.style=TitleBar.getDefaultStyle();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mode=0;
		SessionManager sm= SessionManager.getInstance(this);
		targetUid=new PrefsStore(sm.context).prefs.getInt("uid", -1);
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
