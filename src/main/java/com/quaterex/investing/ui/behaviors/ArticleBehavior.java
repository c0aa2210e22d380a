/*
 * Slides two action-bar title views in step with vertical nested scrolling of an article: the
 * content title comes into view as the headline scrolls away, and both return to their starting
 * places near the top. onStartNestedScroll accepts only vertical scrolls. onNestedPreScroll looks
 * up the headline, the scroll view and the action-bar title views, and copies the headline text
 * into an empty content title. onNestedScroll then shifts both title views by the consumed
 * distance. The views and the gap between the titles are cached in fields, so nothing moves until
 * onNestedPreScroll has found a custom action-bar view.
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

@SuppressWarnings("SameParameterValue")
public class ArticleBehavior extends CoordinatorLayout.Behavior {
    @SuppressWarnings("unused")
    public ArticleBehavior() {
    }

    @SuppressWarnings("unused")
    public ArticleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextViewExtended titleView;
    private View screenTitleView;
    private TextViewExtended contentTitleView;
    private NestedScrollView scrollView;
    /**
     * Vertical distance from the screen title down to the content title, measured when the views
     * are looked up; -1 until then. It separates the two titles' resting positions in both
     * directions.
     */
    private float titleGap = -1;

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Only vertical nested scrolls are accepted, so the other callbacks never receive
        // horizontal ones.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, int[] consumed, int type) {


        // Views are looked up on first use, and again whenever the cached headline view carries
        // the tag TAG_REFRESH_VIEW, so a replaced layout can force fresh references.
        if (titleView == null || (titleView.getTag() != null && titleView.getTag().equals("TAG_REFRESH_VIEW"))) {
            titleView = (TextViewExtended) coordinatorLayout.findViewById(R.id.newsTitle);
            scrollView = (NestedScrollView) coordinatorLayout.findViewById(R.id.articleScroll);
            // The context must be a BaseActivity with a support action bar; the title views live
            // in its custom view, not in the coordinator layout.
            final View actionBarView = ((BaseActivity) coordinatorLayout.getContext()).getSupportActionBar().getCustomView();
            if (actionBarView != null) {
                screenTitleView = actionBarView.findViewById(R.id.screen_title);
                contentTitleView = (TextViewExtended) actionBarView.findViewById(R.id.content_title);
                // The gap reflects wherever the titles sit at lookup time.
                titleGap = contentTitleView.getY() - screenTitleView.getY();
            }
        }
        // Filled only while empty, so text already present is kept.
        if (contentTitleView != null && TextUtils.isEmpty(contentTitleView.getText())) {
            contentTitleView.setText(titleView.getText());
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, final int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        final float newNewsTitleY;
        final float newTitleY;

        if (screenTitleView != null && contentTitleView != null) {
            // Both titles move up by the consumed distance; a positive dyConsumed means the
            // content moved toward its end.
            newNewsTitleY = contentTitleView.getY() - dyConsumed;
            newTitleY = screenTitleView.getY() - dyConsumed;

            // Scrolling down, show title
            if (dyConsumed > 0) {
                float nextTitleY = newTitleY;
                float nextNewsY = newNewsTitleY;
                // Titles move down-scroll only while the content title is still below the top
                // edge.
                if (contentTitleView.getY() > 0) {

                    // Once the content title would pass above 0, both snap to their end places.
                    // Example: titleGap 40, content title at 10, dyConsumed 25 gives -15, so it is
                    // set to 0 and the screen title to -40.
                    if (newNewsTitleY < 0) {
                        // animation destination point
                        nextTitleY = -1 * titleGap;
                        nextNewsY = 0;
                    }
                    contentTitleView.setY(nextNewsY);
                    screenTitleView.setY(nextTitleY);
                    contentTitleView.requestLayout();
                    screenTitleView.requestLayout();
                }
            }
            // scrolling up, hide title
            else {
                float nextTitleY = newTitleY;
                float nextNewsY = newNewsTitleY;
                // Titles come back only while the screen title is partly hidden and the article is
                // within 1.5 headline heights of the top, e.g. scrollY up to 150 for a 100 px
                // headline.
                if (screenTitleView.getY() < 0 && scrollView.getScrollY() <= 1.5 * titleView.getHeight()) {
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
