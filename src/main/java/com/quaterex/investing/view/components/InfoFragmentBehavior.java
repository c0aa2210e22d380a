/*
 * Nested-scroll behavior that shrinks and regrows the instrumentInfo header as a vertical scroll
 * moves through the coordinator layout. It also shifts the action bar's instrument value and
 * siblings panel in proportion to the header. onStartNestedScroll looks up and caches the views
 * and their starting Y positions on first use, and accepts only vertical scrolls once the loading
 * layout is gone. onNestedScroll turns each scroll delta into a damped height change, sets the new
 * height, and moves the action bar views by the ratio of the new height to the original one.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;

public class InfoFragmentBehavior extends AppBarLayout.ScrollingViewBehavior {

	private View instrumentInfoView;
	private View instrumentValueView;
	private View instrumentArrowView;
	private View loadingLayout;
	private View actionBarCustomView;
	private View actionBarInstrumentValue;
	private View siblingsPanelView;
	private long infoHeight;
	private long actionBarHeight;
	private Pair<Float, Float> initialPosition;

	/**
	 * -1 means the views have not been looked up yet. After the first scroll it holds the header's
	 * starting height, which is the cap for regrowing.
	 */
	private int collapsedHeight = -1;


	public InfoFragmentBehavior() {
	}

	public InfoFragmentBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onStartNestedScroll (CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
		if (collapsedHeight == -1) {//first time
			instrumentInfoView = coordinatorLayout.findViewById(R.id.instrumentInfo);
			instrumentValueView = instrumentInfoView.findViewById(R.id.instrumentValue);
			instrumentValueView.setTag(instrumentValueView.getY());
			instrumentArrowView = instrumentInfoView.findViewById(R.id.instrumentArrow);
			instrumentArrowView.setTag(instrumentArrowView.getY());
			collapsedHeight = instrumentInfoView.getHeight();
			loadingLayout = instrumentInfoView.findViewById(R.id.info_loading_layout);
			infoHeight = instrumentInfoView.getHeight();
		}

		// Action bar views are looked up again when none are cached or when the cached panel's tag
		// is true.
		if (siblingsPanelView == null || (siblingsPanelView.getTag() != null && (boolean) siblingsPanelView.getTag()) ) {
			actionBarCustomView = ((BaseActivity) instrumentInfoView.getContext()).getSupportActionBar().getCustomView();
			siblingsPanelView = actionBarCustomView.findViewById(R.id.siblingsPanel);
			actionBarInstrumentValue = actionBarCustomView.findViewById(R.id.instrument_value);
			actionBarInstrumentValue.setTag(actionBarInstrumentValue.getY());
			actionBarHeight = actionBarCustomView.getHeight();
		}

		// The panel's starting position is captured only once, after it has been laid out with a
		// nonzero width.
		if (initialPosition == null && siblingsPanelView != null && siblingsPanelView.getWidth() > 0) {
			initialPosition = new Pair<>(siblingsPanelView.getX(),siblingsPanelView.getY());
		}

		// Returning false here means onNestedScroll is not called for this scroll.
		return (axes == ViewCompat.SCROLL_AXIS_VERTICAL) && (loadingLayout.getVisibility() == View.GONE);
	}

	@Override
	public void onNestedScroll (CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		int maxHeight = -1;
		if (dyConsumed == 0 && dyUnconsumed != 0 || dyConsumed > 0){
			// When the scrolling child consumed nothing, the unconsumed delta is used instead; a
			// positive consumed delta is used directly.
			int jump = dyConsumed == 0 && dyUnconsumed != 0 ? dyUnconsumed : dyConsumed;
			if (jump>0){
				// Downward deltas over 10 are halved and smaller ones reduced by 1. For example, a
				// delta of 30 shrinks a 200 px header to 185, a delta of 6 shrinks it by 5, and
				// the height never goes below 0.
				jump = jump > 10 ? jump / 2 : jump -1;
				int newHeight = instrumentInfoView.getHeight() - jump;
				newHeight = newHeight < 0 ? 0 : newHeight;
				if (instrumentInfoView.getHeight() > newHeight) {
					maxHeight = newHeight;
				}
			} else if (jump < 0) {
				jump = Math.abs(jump);
				// Upward deltas get the same damping, except that deltas over 10 from the view
				// with id lsv are applied in full.
				if (jump > 10){
					if (target.getId() != R.id.lsv) {
						jump = jump / 2;
					}
				} else {
					jump--;
				}

				int newHeight = instrumentInfoView.getHeight() + jump;
				// The header grows only while below collapsedHeight and is capped there. With a
				// cap of 200 and a height of 190, a 30 px upward scroll from lsv gives 220, which
				// is clamped to 200.
				if (instrumentInfoView.getHeight() != collapsedHeight) {
					if (newHeight > collapsedHeight)
						maxHeight = collapsedHeight;
					else if (instrumentInfoView.getHeight() < newHeight)
						maxHeight = newHeight;
				}
			}
		}

		if (maxHeight >= 0) {
			instrumentInfoView.getLayoutParams().height = maxHeight;
			instrumentInfoView.requestLayout();

			//Scale values
			float scalex = (float) maxHeight / infoHeight;
			try {
				float oldValue = (float) actionBarInstrumentValue.getTag();
				actionBarInstrumentValue.setY(actionBarHeight * scalex);
				actionBarInstrumentValue.requestLayout();
				siblingsPanelView.setY(-1 * actionBarHeight * (1 - scalex));
				siblingsPanelView.requestLayout();
				((ViewGroup) instrumentInfoView).getChildAt(0).setTag((actionBarInstrumentValue.getY() != oldValue));// marks whether the value moved from its initial position
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
