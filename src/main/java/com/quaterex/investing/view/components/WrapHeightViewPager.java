package com.quaterex.investing.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 Custom ViewPager class to solve issue with wrapping height.
 */
public class WrapHeightViewPager extends ViewPager {

	/**
	 * Computed once: after it is nonzero, later passes reuse it and decorHeight without
	 * re-measuring any child.
	 */
	private int maxChildHeight = 0;
	private int decorHeight = 0;
	private int widthMeasureSpec;

	public WrapHeightViewPager(Context context) {
		super(context);
	}

	public WrapHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Measures a page at the pager's width less horizontal padding, with unbounded height, so it
	 * reports its natural height.
	 */
	private int measureChildHeight(View child) {
		child.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width),
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return child.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Saved before the loop because measureChildHeight builds each child's width spec from it.
		this.widthMeasureSpec = widthMeasureSpec;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		//We do not deal with EXACTLY here. Only UNSPECIFIED and AT_MOST
		//are handled, so we can measure the content height.

		if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
			//If height mode is UNSPECIFIED, that means the parent wants's us to decide
			//on a height on our own. AT_MOST is like we measure our content's size,
			//so that it doesn't overflow the parent. In some cases when we are wrapped
			//inside a ScrollView then the height mode might be 'AT_MOST'.
			if (maxChildHeight == 0) {
				// Reset so a repeated pass does not add the decor heights twice.
				decorHeight = 0;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);

					LayoutParams lp = (LayoutParams) child.getLayoutParams();
					if (lp != null) {
						if (lp.isDecor) {
							int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
							boolean consumeVertical = vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM;
							if (consumeVertical) {
								//Decor views consume extra vertical space. When we are
								//adding up maxChildHeight we must account for this, and later
								//when setting the measures, if we use maxChildHeight on it's own
								//then decor views might get hidden
								decorHeight += measureChildHeight(child);
							}
						} else {
							maxChildHeight = Math.max(maxChildHeight, measureChildHeight(child));
						}
					}
				}
			}

			// Exact height: tallest page plus decor views and padding
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight + decorHeight +
				getPaddingBottom() + getPaddingTop(), MeasureSpec.EXACTLY);
		}
		// An EXACTLY spec reaches here unchanged. Example: pages 300 and 420 tall, a 48 top decor
		// and 8+8 padding give exactly 484.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
