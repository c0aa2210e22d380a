package com.quaterex.investing.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

/**
 * This Custom view will be used in place of a standard ScrollView so we can
 * enable / disable scrolling from code.
 */
public class LockableScrollView extends NestedScrollView {

	/**
	 * Scrolling is enabled by default.
	 */
	private boolean mScrollable = true;

	public LockableScrollView(Context context) {
		super(context);
	}

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isScrollable() {
		return mScrollable;
	}

	/**
	 * When locked, touch events are never taken from children, so they still get their own
	 * touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mScrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is refused while locked. Once the down is refused, the rest of that
		// gesture normally does not reach this view.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mScrollable) {
				return super.onTouchEvent(ev);
			} else {
				return false;
			}
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// Only EditText children get the default focus handling (scroll to child)
		if (focused instanceof EditText) {
			super.requestChildFocus(child, focused);
		}
	}

	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}
}
