/*
 * Slides two action-bar title views in step with vertical nested scrolling of an economic event
 * screen: the content title comes in as the event title scrolls away, and both return near the
 * top. onStartNestedScroll accepts only vertical scrolls. onNestedPreScroll caches the event
 * title, scroll view, calendar spinner and action-bar title views, measures the gap between the
 * titles and fills an empty content title with the event title text. onNestedScroll moves both
 * titles by the scrolled distance, but only while the calendar spinner is GONE. It reads the
 * cached fields, so it relies on onNestedPreScroll having run first.
 */
package com.quaterex.investing.ui.behaviors;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

import app.log.AppLogger;

@SuppressWarnings("SameParameterValue")
public class EconomicEventBehavior extends CoordinatorLayout.Behavior {
    @SuppressWarnings("unused")
    public EconomicEventBehavior() {
    }

    @SuppressWarnings("unused")
    public EconomicEventBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextViewExtended eventTitleView;
    private View screenTitleView;
    private View calendarSpinner;
    private TextViewExtended contentTitleView;
    private NestedScrollView scrollView;
    /**
     * Vertical distance from the screen title to the content title; -1 until both are found. It is
     * the offset between the titles' resting positions.
     */
    private float titleGap = -1;

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Only vertical nested scrolls start, so the other callbacks see no horizontal ones.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, int[] consumed, int type) {


        // Lookups run on first use, or when the cached screen title view carries the tag
        // TAG_REFRESH_VIEW; putting the constant first keeps a null tag from throwing.
        if (eventTitleView == null || (screenTitleView != null && "TAG_REFRESH_VIEW".equals(screenTitleView.getTag()))) {
            eventTitleView = (TextViewExtended) coordinatorLayout.findViewById(R.id.event_title);
            scrollView = (NestedScrollView) coordinatorLayout.findViewById(R.id.event_scroll);
            // The spinner's visibility gates all title movement in onNestedScroll.
            calendarSpinner = coordinatorLayout.findViewById(R.id.calendar_spinner);
            final View actionBarView = ((BaseActivity) coordinatorLayout.getContext()).getSupportActionBar().getCustomView();
            if (actionBarView != null) {
                screenTitleView = actionBarView.findViewById(R.id.screen_title);
                contentTitleView = (TextViewExtended) actionBarView.findViewById(R.id.content_title);
                // Measured only when both titles exist; otherwise the gap keeps its last value, -1
                // at first.
                if (contentTitleView != null && screenTitleView != null) {
                    titleGap = contentTitleView.getY() - screenTitleView.getY();
                }
            }
        }
        // Filled only while empty, so text already present is kept.
        if (contentTitleView != null && TextUtils.isEmpty(contentTitleView.getText())) {
            contentTitleView.setText(eventTitleView.getText());
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, final int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Titles move only while the calendar spinner is GONE and both title views were found.
        if (calendarSpinner.getVisibility() == View.GONE && contentTitleView != null && screenTitleView != null) {

            // When the target absorbed none of the scroll, the leftover distance drives the titles
            // instead, so they keep moving.
            if ((dyConsumed == 0) && (dyUnconsumed != 0)) {
                dyConsumed = dyUnconsumed;
            }
            final float newNewsTitleY;
            final float newTitleY;

            // Both titles shift up by the distance; positive means scrolling toward the content's
            // end.
            newNewsTitleY = contentTitleView.getY() - dyConsumed;
            newTitleY = screenTitleView.getY() - dyConsumed;

            // Scrolling down, show title
            if (dyConsumed > 0) {
                float nextTitleY = newTitleY;
                float nextNewsY = newNewsTitleY;
                // Moves on a downward scroll only while the content title is still below the top
                // edge.
                if (contentTitleView.getY() > 0) {

                    // Snaps to the end places when the content title would pass above 0 and also
                    // when it would still sit lower than titleGap. Example: titleGap 40, content
                    // title at 30, dyConsumed 50 gives -20, so it is set to 0 and the screen title
                    // to -40.
                    if ((newNewsTitleY < 0) || (newNewsTitleY > titleGap)) {
                        // animation destination point
                        nextTitleY = -1 * titleGap;
                        nextNewsY = 0;
                    }
                    // Debug output under the tag CalendarBehavior: target positions before they
                    // are applied, then the actual positions after.
                    AppLogger.tag("CalendarBehavior").debug("---------------------------------------------------");
                    AppLogger.tag("CalendarBehavior").debug("Event name position: %s", nextNewsY);
                    AppLogger.tag("CalendarBehavior").debug("Screen name position: %s", nextTitleY);
                    AppLogger.tag("CalendarBehavior").debug("Gap size: %s", titleGap);
                    AppLogger.tag("CalendarBehavior").debug("---------------------------------------------------");
                    contentTitleView.setY(nextNewsY);
                    screenTitleView.setY(nextTitleY);
                    contentTitleView.requestLayout();
                    screenTitleView.requestLayout();

                    AppLogger.tag("CalendarBehavior").debug("---------------------------------------------------");
                    AppLogger.tag("CalendarBehavior").debug("Event name position: %s", contentTitleView.getY());
                    AppLogger.tag("CalendarBehavior").debug("Screen name position: %s", screenTitleView.getY());
                    AppLogger.tag("CalendarBehavior").debug("Gap size: %s", titleGap);
                    AppLogger.tag("CalendarBehavior").debug("-------------------------------------------------.tag( TAG --");
                }
            }
            // scrolling up, hide title
            else {
                float nextTitleY = newTitleY;
                float nextNewsY = newNewsTitleY;
                // Titles return only while the screen title is partly hidden and the event view is
                // within 1.5 event-title heights of the top.
                if (screenTitleView.getY() < 0 && scrollView.getScrollY() <= 1.5 * eventTitleView.getHeight()) {
                    // Clamp on the way back: content title stops at titleGap and screen title at
                    // 0, their starting layout.
                    if (newNewsTitleY > titleGap) {
                        // animation destination point
                        nextNewsY = titleGap;
                        nextTitleY = 0;
                    }
                    contentTitleView.setY(nextNewsY);
                    screenTitleView.setY(nextTitleY);
                    contentTitleView.requestLayout();
                    screenTitleView.requestLayout();
                }
            }

        }
    }
}
