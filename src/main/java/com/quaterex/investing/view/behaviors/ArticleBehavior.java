/*
 * Slides the action bar's content title up into the screen title's place as the article scrolls,
 * and back when it returns near the top. onNestedPreScroll must run first: it finds the article
 * title, the scroll view and both toolbar titles, records their vertical gap and copies the
 * article title into an empty content title. onNestedScroll then shifts both toolbar titles by the
 * consumed distance, clamped between their resting and swapped positions.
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

/**
 * Behavior which is responsible for sync the toolbar and the content views
 */
public class ArticleBehavior extends CoordinatorLayout.Behavior {

    private TextViewExtended titleView;
    private View screenTitleView;
    private TextViewExtended contentTitleView;
    /**
     * Content title Y minus screen title Y, set when the toolbar is found; -1 until then.
     */
    private float gapSize = -1;
    private NestedScrollView scrollView;


    public ArticleBehavior() {
        super();
    }

    public ArticleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int axes, int type) {
        // Only a purely vertical nested scroll is followed.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (screenTitleView != null && contentTitleView != null) {
            float targetEventScreenNameY = contentTitleView.getY() - dyConsumed;
            float targetScreenNameY = screenTitleView.getY() - dyConsumed;

            // Scrolling down raises both titles together. With a gap of 40, titles at 40 and 0 and
            // dy 15, they move to 25 and -15; a further dy 30 would give -5, so they clamp to 0
            // and -40.
            if (dyConsumed > 0) {
                if(contentTitleView.getY()> 0) {
                    if (targetEventScreenNameY < 0) {
                        targetEventScreenNameY = 0;
                        targetScreenNameY = -1 * gapSize;
                    }

                    contentTitleView.setY(targetEventScreenNameY);
                    screenTitleView.setY(targetScreenNameY);
                    contentTitleView.requestLayout();
                    screenTitleView.requestLayout();
                }
            } else {
                // Titles come back only while the screen title is raised and the article is
                // scrolled at most 1.5 title heights; the content title is capped at the gap.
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
        // The lookup repeats whenever the article title carries the refresh tag, so a rebuilt
        // layout is rebound.
        if (titleView == null || titleView.getTag() != null && titleView.getTag().equals("TAG_REFRESH_VIEW")) {
            titleView = (TextViewExtended) coordinatorLayout.findViewById(R.id.newsTitle);
            scrollView = (NestedScrollView) coordinatorLayout.findViewById(R.id.articleScroll);

            final BaseActivity baseActivity = ((BaseActivity) coordinatorLayout.getContext());

            ActionBar actionBar = baseActivity.getSupportActionBar();
            View toolbar = actionBar.getCustomView();

            if (toolbar != null) {
                screenTitleView = toolbar.findViewById(R.id.screen_title);
                contentTitleView = (TextViewExtended) toolbar.findViewById(R.id.content_title);
                gapSize = contentTitleView.getY() - screenTitleView.getY();
            }
        }
        // Only an empty content title is filled, so text already there is kept.
        if(contentTitleView != null && TextUtils.isEmpty(contentTitleView.getText())) {
            contentTitleView.setText(titleView.getText());
        }
    }
}
