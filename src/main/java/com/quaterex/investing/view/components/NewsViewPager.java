/*
 * View pager that lets nested view pagers take horizontal swipes. At its own first page, or last
 * page in RTL mode, it checks whether any nested pager can still move back. It reports an inner or
 * outer touch to the listener accordingly. For an outer touch it does not intercept a swipe toward
 * the page that does not exist. The listener is called without a null check, so it must be set
 * before touches reach that edge page.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.log.AppLogger;

public class NewsViewPager extends ViewPager {


	public interface ViewPagerListener {
		void onInnerPagerTouched();

		void onOuterPagerTouched(int page);
	}


	private ViewPagerListener listener;
	private boolean rtl;
	/**
	 * X of the last ACTION_DOWN at the edge page, compared on later move or up events to find the
	 * swipe direction.
	 */
	float touchStartX;

	public NewsViewPager(Context context) {
		super(context);
	}

	public NewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPagerListener(ViewPagerListener listener){
		this.listener = listener;
	}

	public void setRtl(boolean rtl){
		this.rtl = rtl;
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Logic to do inner scrolling on child inner tabs
		if (v instanceof ViewPager && v != this) {// This is how you check if v is a ViewPager

			// Reporting a nested pager as scrollable in either direction makes ViewPager leave the
			// drag to that child.
			return true;
		}

		return super.canScroll(v, checkV, dx, x, y);
	}



	protected boolean canScrollInnerPager(View v, float verticalDelta, float horizontalDelta) {

		if (v instanceof ViewPager && v != this) {
			ViewPager vpChild = (ViewPager) v;

			int currentItem = vpChild.getCurrentItem();
			// this is to handle the RTL mode
			return (currentItem > 0 && !rtl) || (currentItem < vpChild.getAdapter().getCount() - 1 && rtl);
		}

		// Depth-first search that stops at the first nested pager able to move back. The pager
		// itself is the starting view, so the v != this check skips it and only its descendants
		// count.
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;

			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollInnerPager(group.getChildAt(i), verticalDelta, horizontalDelta)) {
					return true;
				}
			}

		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The inner/outer checks apply only at the first page in LTR or the last page in RTL;
		// other pages go straight to the default handling.
		if ((getCurrentItem() == 0 && !rtl) || getCurrentItem() == getAdapter().getCount() - 1 && rtl) {
			if (canScrollInnerPager(NewsViewPager.this, event.getX(), event.getY())) {
				AppLogger.tag("MyViewPager").debug("inside");
				listener.onInnerPagerTouched();
			} else {
				AppLogger.tag("MyViewPager").debug("outside");

				listener.onOuterPagerTouched(getCurrentItem());

				if (event.getAction() == MotionEvent.ACTION_DOWN) touchStartX = event.getX();
				else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && (
						(event.getX() > touchStartX && !rtl) || (event.getX() < touchStartX && rtl))){
					// Does not intercept a swipe toward the missing page. For example, in LTR a
					// down at x=100 followed by a move to x=140 returns false here.
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

}
