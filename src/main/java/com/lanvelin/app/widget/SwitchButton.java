/*
 * Two-state switch built from layout_switch_btn: a tap on the inner container goes to
 * SwitchClickListener, setSwitch slides the thumb image across the background with a
 * TranslateAnimation, and SwitchAnimationListener is attached to that animation. The static
 * accessors expose the checked state, the switch listener and the background view to code outside
 * the instance.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.ActivityRef;
import unnamed.CommonUtils;
import unnamed.SwitchAnimationListener;
import unnamed.SwitchClickListener;

public class SwitchButton extends RelativeLayout{

	private boolean checked = false;
	private View switchContainer;
	private View backgroundView;
	private ImageView switchImage;
	private TextView switchText;
	private int backgroundWidth;
	private int thumbWidth;
	private ActivityRef switchListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// AbsListView layout params that fill the parent in both directions.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		switchContainer = layoutInflater.inflate(R.layout.layout_switch_btn, null);
		backgroundView = switchContainer.findViewById(R.id.view_switch_bg);
		switchImage = (ImageView) switchContainer.findViewById(R.id.view_switch_image);
		switchText = (TextView) switchContainer.findViewById(R.id.view_switch_text);

		addView(switchContainer);

		// Widths are measured once here, before any layout pass, and the slide distance in
		// setSwitch depends on them.
		CommonUtils.measureView(this);
		CommonUtils.measureView(backgroundView);
		CommonUtils.measureView(switchImage);
		backgroundWidth = backgroundView.getMeasuredWidth();
		thumbWidth = switchImage.getMeasuredWidth();

		switchContainer.setOnClickListener(new SwitchClickListener(this));
	}

	@Override
	public boolean performClick() {
		switchContainer.performClick();
		return super.performClick();
	}

	public void setOnSwitchListener(ActivityRef listener) {
		switchListener = listener;
	}

	public static String[] getLabels() {
		return null;
	}

	public void setSwitch(boolean checked) {
		// Uses a 200 ms animation.
		setSwitch(checked, 200);
	}

	public void setSwitch(boolean checked, long duration) {
		this.checked = checked;
		// The thumb travels backgroundWidth - thumbWidth pixels: with a 100 px background and 40
		// px thumb it slides from 0 to 60 when checked and from 60 back to 0 when unchecked.
		TranslateAnimation translateAnimation = new TranslateAnimation(checked ? 0 : backgroundWidth - thumbWidth,
				checked ? backgroundWidth - thumbWidth : 0, 0, 0);
		translateAnimation.setDuration(duration);
		// Keeps the thumb at its end position after the animation finishes.
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new SwitchAnimationListener(this));
		switchImage.startAnimation(translateAnimation);
		switchText.setText("");
	}

	public static boolean isChecked(SwitchButton switchButton) {
		return switchButton.checked;
	}

	public static ActivityRef getSwitchListener(SwitchButton switchButton) {
		return switchButton.switchListener;
	}

	public static View getBackgroundView(SwitchButton switchButton) {
		return switchButton.backgroundView;
	}
}
