/*
 * Watches every touch that passes through this LinearLayout, so a tap can be checked against all
 * of its text fields. dispatchTouchEvent feeds each event to a gesture detector before normal
 * dispatch, so taps are seen even when a child handles them. The detector's listener receives this
 * layout and can call isOutsideEditTexts. hideSoftInput is a public flag, set through the setter,
 * for that code to read.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.SoftInputTapListener;

public class LLHandleSoftInput extends LinearLayout {

	public LLHandleSoftInput(Context context) {
		super(context);
		// A clickable layout consumes the down event when no child does, so the rest of the
		// gesture still reaches it.
		setClickable(true);
		gestureDetector = new GestureDetector(getContext(), new SoftInputTapListener(this));
	}

	public LLHandleSoftInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		gestureDetector = new GestureDetector(getContext(), new SoftInputTapListener(this));
	}
	
	public boolean hideSoftInput = true;
	
	
	private GestureDetector gestureDetector;
	/**
	 * Walks the tree depth first. A nested group is searched and its fields are added in child
	 * order, an EditText is added, and other views are skipped.
	 */
	private List collectEditTexts(ViewGroup viewgroup)
    {
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < viewgroup.getChildCount(); i++)
        {
            View view = viewgroup.getChildAt(i);
            if(view instanceof ViewGroup)
                arraylist.addAll(collectEditTexts((ViewGroup)view));
            else
            if(view instanceof EditText)
                arraylist.add((EditText)view);
        }
        return arraylist;
    }
	
	/**
	 * Returns false as soon as the point lies inside an enabled, clickable, visible field.
	 * Otherwise it returns true, including when the layout holds no fields.
	 */
	public static boolean isOutsideEditTexts(LLHandleSoftInput layout, MotionEvent motionevent) {
        float f = motionevent.getX();
        float f1 = motionevent.getY();
        List editTexts = layout.collectEditTexts(layout);
        for(int i = 0; i < editTexts.size(); i++)
        {
            EditText edittext = (EditText)editTexts.get(i);
            if(!edittext.isEnabled() || !edittext.isClickable() || edittext.getVisibility() != View.VISIBLE)
                continue;
            Rect rect = new Rect();
            // The field's bounds are mapped into this layout's coordinates, matching the event.
            edittext.getDrawingRect(rect);
            layout.offsetDescendantRectToMyCoords(edittext, rect);
            // The coordinates are cut down to ints before the test, so x = 12.9 is tested as 12.
            if(rect.contains((int)f, (int)f1))
                return false;
        }

        return true;
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored; it only observes, and the event still goes on to the
		// children.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
    public void setHideSoftInputOnTouchOutSideEditSpan(boolean b) {
    	this.hideSoftInput = b;
    }

}
