/*
 * Shows a splash screen that posts SplashJumpTask to run after 1000 ms, cancels it on Back, and
 * finishes itself once it stops being visible.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.SplashJumpTask;

public class SplashActivity extends BaseActivity {
	/**
	 * Kept in a field so the exact posted instance can be removed in onKeyDown.
	 */
	private Runnable jumpTask;

	public SplashActivity() {
		this.jumpTask = new SplashJumpTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.handler.postDelayed(this.jumpTask, 1000L);
		((BFDApplication) this.getApplication()).logAction("splash", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key cancels the pending jump
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.handler.removeCallbacks(this.jumpTask);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.finish();
	}
}
