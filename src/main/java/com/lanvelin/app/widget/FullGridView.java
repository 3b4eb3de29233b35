package com.lanvelin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that reports the full height of all its rows instead of scrolling, so it can sit inside
 * another scrolling container.
 */
public class FullGridView extends GridView{

	public FullGridView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    } 
	
	public FullGridView(Context context, AttributeSet attrs) {   
        super(context, attrs);  
    }  
 
    public FullGridView(Context context) {   
        super(context);  
    } 
    
    /** * Measures with a very large AT_MOST height,   
     * so the grid takes the height of all its rows */
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Integer.MAX_VALUE >> 2 keeps the size inside the 30-bit field MeasureSpec leaves for
        // sizes; the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(   
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);      
        super.onMeasure(widthMeasureSpec, expandSpec);  
    } 
}
