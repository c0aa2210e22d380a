/*
 * Shrinks and restores the info view's height as nested content scrolls, and moves the action-bar
 * instrument value and siblings panel in proportion. onStartNestedScroll records the info view's
 * first non-zero height as both the growth limit and the scale base. It also caches the action-bar
 * views and accepts vertical scrolls only after that height is known. onNestedScroll computes a
 * damped new height and sets it on the layout params. It then places the instrument value at
 * actionBarHeight times the height ratio and shifts the siblings panel up by the remainder.
 * recalculateHeight resets the stored heights to the next measured wrap-content height.
 */
package com.quaterex.investing.ui.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;
import com.google.android.material.appbar.AppBarLayout;

import app.log.AppLogger;

@SuppressWarnings("SameParameterValue")
public class InfoSectionBehavior extends AppBarLayout.ScrollingViewBehavior {
    private View infoView;
    private View siblingsPanel;
    private View instrumentValueView;
    /**
     * Full height of the info view, -1 until measured; it caps growth when scrolling back up and
     * gates onStartNestedScroll.
     */
    private int initialHeight = -1;
    /**
     * Denominator of the scale ratio, set alongside initialHeight.
     */
    private long baseHeight;
    private long actionBarHeight;
    /**
     * Siblings panel position captured the first time the panel has a non-zero width.
     */
    private Pair<Float, Float> initialOffset;

    @SuppressWarnings("unused")
    public InfoSectionBehavior() {
        super();
    }

    @SuppressWarnings("unused")
    public InfoSectionBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {

        // Looked up again on every scroll start, so onNestedScroll uses the current info view.
        infoView = coordinatorLayout.findViewById(com.quaterex.investingCN.R.id.info);
        // Only a laid-out view (height above 0) gives a usable baseline; until then scrolls are
        // refused.
        if (initialHeight == -1 && infoView.getHeight() > 0) {
            initialHeight = infoView.getHeight();
            baseHeight = infoView.getHeight();
            AppLogger.tag("EDEN").debug("Initial: %s", initialHeight);
        }

        // Action-bar views are re-read on first use or when the siblings panel's tag is Boolean
        // true; any non-null tag must be a Boolean for the cast.
        if (siblingsPanel == null || (siblingsPanel.getTag() != null && (boolean) siblingsPanel.getTag())) {
            final View actionBarView = ((BaseActivity) infoView.getContext()).getSupportActionBar().getCustomView();
            siblingsPanel = actionBarView.findViewById(R.id.siblingsPanel);
            instrumentValueView = actionBarView.findViewById(R.id.instrument_value);
            // The value view's resting Y is kept in its tag so onNestedScroll can tell whether the
            // view has moved from it.
            instrumentValueView.setTag(instrumentValueView.getY());

            // Action bar height is the full travel range of the instrument value and siblings
            // panel.
            actionBarHeight = actionBarView.getHeight();
        }

        if (initialOffset == null && siblingsPanel != null && siblingsPanel.getWidth() > 0) {
            initialOffset = new Pair<>(siblingsPanel.getX(), siblingsPanel.getY());
        }

        // Returns true only for vertical scrolls once the baseline height is known; otherwise this
        // behavior gets no onNestedScroll calls for that scroll.
        return (initialHeight != -1) && (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        int nextHeight;
        // -1 means leave the height unchanged.
        nextHeight = -1;

        // when nothing was consumed, the unconsumed distance is used instead
        if (((dyConsumed == 0) && (dyUnconsumed != 0)) || (dyConsumed > 0)) {
            if (dyConsumed == 0) {
                dyConsumed = dyUnconsumed;
            }
            // scrolling down
            if (dyConsumed > 0) {
                // halve large distances, reduce small ones by 1
                if (dyConsumed > 10) {
                    // Example: 30 becomes 15, 8 becomes 7 and 1 becomes 0, so the info view
                    // shrinks more slowly than the content scrolls.
                    dyConsumed = dyConsumed / 2;
                } else {
                    dyConsumed -= 1;
                }

                // Clamped at 0; if the damped distance left the height unchanged, nothing is
                // applied.
                nextHeight = infoView.getHeight() - dyConsumed;
                if (nextHeight < 0) {
                    nextHeight = 0;
                }
                if (infoView.getHeight() <= nextHeight) {
                    nextHeight = -1;
                }
            }
            // scrolling up
            else {
                // halve large distances (except for the list view), reduce small ones by 1
                if (Math.abs(dyConsumed) > 10) {
                    // Scrolls from the view with id lsv keep their full distance, so the info view
                    // grows back faster for it.
                    if (target.getId() != R.id.lsv) {
                        dyConsumed = dyConsumed / 2;
                    }
                } else {
                    // Example: -8 becomes -7 and -1 becomes 0.
                    dyConsumed = -1 * (Math.abs(dyConsumed) - 1);
                }

                // A negative distance makes the next height larger than the current one.
                nextHeight = infoView.getHeight() - dyConsumed;
                // Nothing changes at full height, growth past initialHeight is capped, and a
                // result no taller than the current height is dropped. Example: initialHeight 300,
                // height 290, dyConsumed -20 gives 310, capped to 300.
                if (infoView.getHeight() == initialHeight) {
                    nextHeight = -1;
                } else if (nextHeight > initialHeight) {
                    nextHeight = initialHeight;
                } else if (infoView.getHeight() >= nextHeight) {
                    nextHeight = -1;
                }
            }
        }

        if (nextHeight >= 0) {
            infoView.getLayoutParams().height = nextHeight;
            infoView.requestLayout();

            // Example: baseHeight 300, nextHeight 150, actionBarHeight 100 give scale 0.5, so the
            // value view sits at 50 and the siblings panel at -50. At full height they sit at 100
            // and 0.
            float scale = (float) nextHeight / baseHeight;
            try {
                // The tag holds the resting Y stored by onStartNestedScroll or recalculateHeight.
                float oldY = (float) instrumentValueView.getTag();
                instrumentValueView.setY(actionBarHeight * scale);
                instrumentValueView.requestLayout();

                siblingsPanel.setY(actionBarHeight * (1 - scale) * -1);
                siblingsPanel.requestLayout();
                // The instrument view's tag records whether the value view is away from its
                // resting Y.
                infoView.findViewById(R.id.instrument).setTag(instrumentValueView.getY() != oldY);
            } catch (Exception e) {
                // A failure here is only printed; the height already set on the info view stays.
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unused")
    public void recalculateHeight() {
        AppLogger.tag("EDEN").debug("Before: " + initialHeight);

        if (infoView != null) {
            // Wrap-content lets the next layout pass measure the natural height.
            infoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // After that pass both heights take the measured value, and the value view's
                    // current Y becomes its new resting point.
                    initialHeight = infoView.getMeasuredHeight();
                    baseHeight = infoView.getMeasuredHeight();
                    instrumentValueView.setTag(instrumentValueView.getY());

                    AppLogger.tag("EDEN").debug("After: " + initialHeight);

                    // The listener removes itself, so it runs once per call.
                    infoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // Marks the height unknown so it is re-captured, by the listener or by the next
            // onStartNestedScroll, whichever comes first.
            initialHeight = -1;
            infoView.requestLayout();
            infoView.invalidate();
        }
    }
}
