/*
 * Collapses an info panel as nested content scrolls down and re-expands it when a scroll pulls
 * past the top, moving two toolbar views in proportion. onStartNestedScroll finds the panel and
 * toolbar views, records the panel's full height and stores the instrument value's starting Y in
 * its tag. It accepts vertical scrolls only once a height is known. onNestedScroll resizes the
 * panel by part of the scroll distance and places the toolbar views from the ratio of the new
 * height to the full height. resetHeight lets the panel wrap its content and re-measures it after
 * the next layout.
 */
package com.quaterex.investing.view.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.quaterex.investing.view.activities.base.BaseActivity;
import app.log.AppLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.R;

public class InfoSectionBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * -1 means no height is known; scrolls are refused until one is.
     */
    private int measuredHeight = -1;
    private View infoView;
    private View siblingsPanelView;
    private View instrumentValueView;
    private long actionBarHeight;
    private Pair<Float, Float> initialPosition;
    private long fullHeight;

    public InfoSectionBehavior() {
    }

    public void resetHeight() {
        AppLogger.tag("EDEN").debug("Before: " + measuredHeight);

        if (infoView != null) {
            infoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The listener is added before the layout request so it sees the new wrap-content
            // measurement. It removes itself after one call and also refreshes the instrument
            // value's baseline Y tag.
            infoView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            measuredHeight = infoView.getMeasuredHeight();
                            fullHeight = infoView.getMeasuredHeight();
                            instrumentValueView.setTag(instrumentValueView.getY());
                            AppLogger.tag("EDEN").debug("After: " + measuredHeight);
                            infoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

            // Clearing the height makes onStartNestedScroll refuse scrolls until a height is known
            // again.
            measuredHeight = -1;
            infoView.requestLayout();
            infoView.invalidate();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        infoView = coordinatorLayout.findViewById(R.id.info);
        if (measuredHeight == -1 && infoView.getHeight() > 0) {
            measuredHeight = infoView.getHeight();
            fullHeight = infoView.getHeight();
            AppLogger.tag("EDEN").debug("Initial: " + measuredHeight);
        }


        // Toolbar views are rebound when first needed or when the siblings panel's tag is Boolean
        // true; a non-null tag must be a Boolean.
        if (siblingsPanelView == null || siblingsPanelView.getTag() != null && (boolean) siblingsPanelView.getTag()) {
            ActionBar actionBar = ((BaseActivity) infoView.getContext()).getSupportActionBar();
            View toolbar = actionBar.getCustomView();
            siblingsPanelView = toolbar.findViewById(com.quaterex.investingCN.R.id.siblingsPanel);
            instrumentValueView = toolbar.findViewById(com.quaterex.investingCN.R.id.instrument_value);
            instrumentValueView.setTag(instrumentValueView.getY());
            actionBarHeight = toolbar.getHeight();
        }

        if (initialPosition == null && siblingsPanelView != null && siblingsPanelView.getWidth() > 0) {
            initialPosition = new Pair<>(siblingsPanelView.getX(), siblingsPanelView.getY());
        }

        if (measuredHeight != -1) {
            return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }

        return false;
    }

    public InfoSectionBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        int targetHeight = -1;

        // Only content that scrolled down, or a scroll nothing consumed, changes the panel. An
        // upward scroll the content consumed is ignored, so the panel reopens only once the
        // content is back at its top.
        if ((dyConsumed == 0 && dyUnconsumed != 0) || dyConsumed > 0) {
            if (dyConsumed == 0)
                dyConsumed = dyUnconsumed;

            if (dyConsumed > 0) {
                // The panel shrinks by half the distance above 10 px, else by one less. dy 30 on a
                // 200 px panel gives 185, while dy 1 gives no change, so targetHeight falls back
                // to -1.
                int diff = dyConsumed > 10 ? dyConsumed / 2 : dyConsumed - 1;
                targetHeight = infoView.getHeight() - diff;
                targetHeight = (targetHeight < 0) ? 0 : targetHeight;
                if (infoView.getHeight() <= targetHeight) {
                    targetHeight = -1;
                }
            } else {
                // Growing uses the full distance when the scroll comes from the lsv view and half
                // otherwise; small steps again use one less.
                int diff = Math.abs(dyConsumed) > 10 ? (target.getId() == com.quaterex.investingCN.R.id.lsv ? Math.abs(dyConsumed) : Math.abs(dyConsumed) / 2) : Math.abs(dyConsumed) - 1;

                targetHeight = infoView.getHeight() + diff;

                // Growth is capped at the measured height and skipped once the panel is already
                // there.
                if (infoView.getHeight() != measuredHeight) {
                    if (targetHeight > measuredHeight) {
                        targetHeight = measuredHeight;
                    } else if (infoView.getHeight() >= targetHeight) {
                        targetHeight = -1;
                    }
                } else {
                    targetHeight = -1;
                }
            }
        }

        if (targetHeight >= 0) {
            infoView.getLayoutParams().height = targetHeight;
            infoView.requestLayout();

            // With a full height of 200, a target of 150 and a toolbar 56 high, progress is 0.75.
            // This puts the instrument value at Y 42 and the siblings panel at -14.
            float progress = ((float) targetHeight / fullHeight);

            try {
                float previousInstrumentY = (float) instrumentValueView.getTag();
                instrumentValueView.setY(actionBarHeight * progress);
                instrumentValueView.requestLayout();

                siblingsPanelView.setY(-1 * actionBarHeight * (1 - progress));
                siblingsPanelView.requestLayout();

                // The instrument view's tag records whether the instrument value moved from its
                // baseline Y.
                infoView.findViewById(com.quaterex.investingCN.R.id.instrument).setTag(instrumentValueView.getY() != previousInstrumentY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
