/*
 * A ViewPager that, when its height is not fixed, sizes itself to its tallest page plus any top or
 * bottom decor views plus padding. onMeasure stores the width spec, measures the children through
 * measureViewHeight, caches the result in height and decorHeight, and then passes an exact height
 * spec to ViewPager.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class WrapHeightViewPager extends ViewPager {

    private int height = 0;
    private int decorHeight = 0;
    /**
     * Stored at the start of each onMeasure so that measureViewHeight can derive child width specs
     * from it.
     */
    private int widthMeasuredSpec;

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int measureViewHeight(View view) {

        // The width follows the parent spec minus horizontal padding, while the height is
        // UNSPECIFIED, so the child reports its natural height.
        view.measure(getChildMeasureSpec(widthMeasuredSpec, getPaddingLeft() + getPaddingRight(), view.getLayoutParams().width),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasuredSpec = widthMeasureSpec;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY spec goes to ViewPager unchanged.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // The heights are measured only while height is 0. Once a page measures taller than
            // zero, later passes reuse the cached value even if the pages change.
            if (height == 0) {
                // First get the height of decor views attached as children of this ViewPager
                decorHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                    if (lp != null && lp.isDecor) {
                        int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                        boolean isTopOrBottom = vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM;
                        if (isTopOrBottom) {
                            // Only top or bottom decor adds vertical space; it is measured here,
                            // as the pages are.
                            decorHeight += measureViewHeight(child);
                        }
                    }
                }
                // Then get the height of the tallest page child
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                    if (lp == null) continue;
                    if (!lp.isDecor) {
                        height = Math.max(height, measureViewHeight(child));
                    }
                }
            }
            // Example: pages measuring 120 and 200, a 48-pixel top decor and 8 pixels of top and
            // bottom padding give an exact height of 200 + 48 + 16 = 264.
            heightMeasureSpec = MeasureSpec
                    .makeMeasureSpec(height + decorHeight + getPaddingBottom() + getPaddingTop(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
