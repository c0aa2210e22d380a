/*
 * Keeps the action bar's two titles in step with an economic event screen's scrolling, sliding the
 * content title into the screen title's place and back. onNestedPreScroll finds the event title,
 * the scroll view, the calendar spinner and both toolbar titles, records their gap and fills an
 * empty content title. onNestedScroll reads all of these fields, so it depends on a pre-scroll
 * having happened first. Titles move only while the calendar spinner is gone.
 */
package com.quaterex.investing.view.behaviors;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investingCN.R;
import app.log.AppLogger;

/**
 * Behavior which is responsible for sync the toolbar and the content views
 */
public class EconomicEventBehavior extends CoordinatorLayout.Behavior {

    private TextViewExtended titleView;
    private View screenTitleView;
    private TextViewExtended contentTitleView;
    private View calendarSpinner;
    /**
     * Gap from the screen title to the content title; -1 until the views are found.
     */
    private float gapSize = -1;
    private NestedScrollView scrollView;


    public EconomicEventBehavior() {
        super();
    }

    public EconomicEventBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int axes, int type) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        // In any spinner state other than GONE, the titles stay where they are.
        if (calendarSpinner.getVisibility() == View.GONE) {
            // When the scroll view cannot move further, the unconsumed distance drives the titles
            // instead, so they keep moving at the ends of the content.
            if (dyConsumed == 0 && dyUnconsumed != 0)
                dyConsumed = dyUnconsumed;
            float targetEventScreenNameY = contentTitleView.getY() - dyConsumed;
            float targetScreenNameY = screenTitleView.getY() - dyConsumed;

            if (dyConsumed > 0) {
                if (contentTitleView.getY() > 0) {
                    // A target below 0 or above the gap snaps straight to the swapped state. With
                    // a gap of 40 and the content title at 50, dy 5 gives 45, which is above 40,
                    // so it becomes 0 and the screen title becomes -40.
                    if (targetEventScreenNameY < 0 || targetEventScreenNameY > gapSize) {
                        targetEventScreenNameY = 0;
                        targetScreenNameY = -1 * gapSize;
                    }

                    // The targets are logged before they are set and the real positions after, so
                    // the two blocks can be compared.
                    AppLogger.tag("CalendarBehavior").debug("---------------------------------------------------");
                    AppLogger.tag("CalendarBehavior").debug("Event name position: " + targetEventScreenNameY);
                    AppLogger.tag("CalendarBehavior").debug("Screen name position: " + targetScreenNameY);
                    AppLogger.tag("CalendarBehavior").debug("Gap size: " + gapSize);
                    AppLogger.tag("CalendarBehavior").debug("---------------------------------------------------");

                    contentTitleView.setY(targetEventScreenNameY);
                    screenTitleView.setY(targetScreenNameY);
                    contentTitleView.requestLayout();
                    screenTitleView.requestLayout();

                    AppLogger.tag("CalendarBehavior").debug("---------------------------------------------------");
                    AppLogger.tag("CalendarBehavior").debug("Event name position: " + contentTitleView.getY());
                    AppLogger.tag("CalendarBehavior").debug("Screen name position: " + screenTitleView.getY());
                    AppLogger.tag("CalendarBehavior").debug("Gap size: " + gapSize);
                    AppLogger.tag("CalendarBehavior").debug("---------------------------------------------------");
                }
            } else {
                // This reverses the downward rule. It applies only while the screen title is
                // raised and the event is scrolled at most 1.5 title heights, capping the content
                // title at the gap and the screen title at 0.
                if (screenTitleView.getY() < 0 && scrollView.getScrollY() <= 1.5 * titleView.getHeight()) {
                    if (targetEventScreenNameY > gapSize) {
                        targetEventScreenNameY = gapSize;
                        targetScreenNameY = 0;
                    }
                    contentTitleView.setY(targetEventScreenNameY);
                    screenTitleView.setY(targetScreenNameY);
                    contentTitleView.requestLayout();
                    screenTitleView.requestLayout();
                }
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        // Rebinding is triggered by the refresh tag on the screen title; the null check on
        // titleView short-circuits first, so the tag is not read before the screen title has been
        // found.
        if (titleView == null || "TAG_REFRESH_VIEW".equals(screenTitleView.getTag())) {
            titleView = (TextViewExtended) coordinatorLayout.findViewById(R.id.event_title);
            scrollView = (NestedScrollView) coordinatorLayout.findViewById(R.id.event_scroll);

            final BaseActivity baseActivity = ((BaseActivity) coordinatorLayout.getContext());

            ActionBar actionBar = baseActivity.getSupportActionBar();

            // The action bar must have a custom view holding both title ids.
            View toolbar = actionBar.getCustomView();
            screenTitleView = toolbar.findViewById(R.id.screen_title);
            contentTitleView = (TextViewExtended) toolbar.findViewById(R.id.content_title);

            calendarSpinner = coordinatorLayout.findViewById(R.id.calendar_spinner);

            gapSize = contentTitleView.getY() - screenTitleView.getY();
        }

        // Only an empty content title is filled from the event title.
        if (contentTitleView != null && TextUtils.isEmpty(contentTitleView.getText())) {
            contentTitleView.setText(titleView.getText());
        }
    }
}
