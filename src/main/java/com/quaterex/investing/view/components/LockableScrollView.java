/*
 * A NestedScrollView whose scrolling can be switched off by callers, and which passes on focus
 * requests only from EditText children, so other children taking focus don't scroll it into view.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

public class LockableScrollView extends NestedScrollView {

    // true if we can scroll (not locked)
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled it never intercepts, so touches go on to the children.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, returning false for ACTION_DOWN means the rest of that gesture is not
        // delivered here, so no scroll starts.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return scrollingEnabled && super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // only EditText children may take focus; other focus requests are ignored
        if (focused instanceof EditText)
            super.requestChildFocus(child, focused);
    }

    /**
     * Takes effect from the next gesture.
     */
    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
