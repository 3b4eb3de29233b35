/*
 * Treats large height changes of this LinearLayout as the on-screen keyboard opening or closing,
 * on behalf of one PubPostMultiPicHolder. When a listener is set, a shrink or growth of more than
 * 300 pixels sets the activity's attachBusy flag. If attachments exist, it also posts a reset or
 * an update to run after 100 ms.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.MultiPicResetRunnable;
import unnamed.MultiPicUpdateRunnable;
import unnamed.PubPostMultiPicHolder;

public class LinearLayoutResized extends LinearLayout {
	
	private PubPostMultiPicHolder sizeChangeListener;
	public LinearLayoutResized(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LinearLayoutResized(Context context) {
		super(context);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(this.sizeChangeListener!=null){
			PubPostMultiPicHolder holder = this.sizeChangeListener;
			// For example, an old height of 1800 and a new height of 1000 differ by 800, so this
			// branch runs; a change of 300 pixels or less does nothing.
			if (oldh - h > 300) { // 显示输入法
				holder.activity.attachBusy = true;
				if (holder.activity.attachList.size() > 0) {
					Runnable runnable = new MultiPicResetRunnable(holder);
					// Posted with a delay instead of run here, so the work happens after the
					// current layout pass.
					holder.activity.handler.postDelayed(runnable, 100);
				}
			} else if (h - oldh > 300) { // 输入法隐藏
				holder.activity.attachBusy = false;
				if (holder.activity.attachList.size() > 0) {
					Runnable runnable = new MultiPicUpdateRunnable(holder);
					holder.activity.handler.postDelayed(runnable, 100);
				}
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setOnSizeChangeListener(PubPostMultiPicHolder listener) {
		this.sizeChangeListener = listener;
	}
	
}
