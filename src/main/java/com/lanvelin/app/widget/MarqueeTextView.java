/*
 * Makes this TextView always report itself as focused, so marquee scrolling keeps running without
 * real focus; TextView runs the marquee only for a focused or selected view.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView{  
    public MarqueeTextView(Context context) {  
    super(context);  
    }  
      
    public MarqueeTextView(Context context, AttributeSet attrs) {  
       super(context, attrs);  
    }  
      
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle){  
       super(context, attrs, defStyle);  
    }  
      
    @Override  
    public boolean isFocused() {
        //返回值始终为true，以保证走马灯效果 
        return true;  
   } 
    
    public void setOnFocusChangeListener(OnFocusChangeListener listener){
    	super.setOnFocusChangeListener(listener);
    }
    
}
