/*
 * Draws a filled rectangle from the left edge across a percentage of the view's width, in the
 * colour set by setColor.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class PollPercentbar extends View {

	private Rect bounds ;
	private double percent;
	private Paint  paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	 
	
	public PollPercentbar(Context context) {
		super(context);
	}
	public PollPercentbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PollPercentbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bounds != null) {
			// The width is truncated to int, e.g. a 300 px view at 0.425 draws 127 px. Nothing is
			// drawn until setPercent has created bounds.
			bounds.set(0, 0, (int)(this.getWidth()*percent) ,getHeight());
			 canvas.drawRect(bounds, paint);
		}
	}
	
	
	public void setColor(int color){
		paint.setColor(color);
		this.invalidate();
	}
	
	public void setPercent(double  per){
		bounds = new Rect();
		// Converts a percentage to a fraction, e.g. 42.5 becomes 0.425; invalidate schedules the
		// redraw.
		percent = (per/100.0);
		this.invalidate();
	}
	
}
