/*
 * Makes a ListView report the full height of all its rows rather than a bounded, scrolling height,
 * by replacing the parent's height limit during measuring.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ResizableListView extends ListView {

	
    public ResizableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    public ResizableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// MeasureSpec keeps the mode in the top two bits of the int, so Integer.MAX_VALUE >> 2 is
    	// the largest size that still fits; AT_MOST with it lets the list grow to its content.
    	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    	    			    
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
