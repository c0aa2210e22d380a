/*
 * Builds a horizontally scrolling row of text tabs, one per page of a bound ViewPager, and keeps
 * the highlighted tab in step with the pager. setViewPager registers this view as the pager's page
 * change listener and calls notifyDataSetChanged, which rebuilds every tab from the adapter's
 * titles and optional icons. Selection from either the tabs or the pager flows through
 * setCurrentItem, which moves the pager, moves the highlight and posts a scroll that centers the
 * chosen tab. selectedTab is the shared state: it holds the highlighted index, and before binding
 * it holds the position to show first.
 */
package com.quaterex.investing.ui.components.pagerIndicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investingCN.R;
import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.fonts.FontManager;

/**
 * Shows a horizontally scrollable row of tabs, one per page of the bound ViewPager.
 */
public class TabPageIndicator extends RelativeLayout implements PageIndicator {

    /**
     * Substituted for null page titles so every tab gets non-null text.
     */
    private static final CharSequence emptyTitle = "";
    /**
     * Set after the one-time bottom-margin shrink in onMeasure, so later measure passes don't
     * shrink the margin again.
     */
    private boolean marginAdjusted;
    /**
     * Shared by all tabs; each tab reports its own stored index through getPosition.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IndicatorTab tabView = (IndicatorTab) view;
            // Read before switching pages, so a click on the tab already shown can be told apart
            // and reported as a reselection.
            final int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getPosition();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && reselectedListener != null) {
                reselectedListener.onTabReselected(newSelected);
            }
        }
    };
    /**
     * Null until setViewPager binds a pager; setCurrentItem does nothing while it is null.
     */
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final IcsLinearLayout tabContainer;
    /**
     * The scroll still waiting on the view's queue, or null; at most one is kept pending.
     */
    private Runnable scrollRunnable;
    /**
     * False until the first width change recenters the tabs, so that first recenter jumps and
     * later recenters and page selections animate.
     */
    private boolean smoothScroll = false;
    /**
     * Index of the highlighted tab; setViewPager(view, position) stores the wanted start position
     * here before the tabs exist.
     */
    private int selectedTab;
    private HorizontalScrollView scrollView;
    private OnTabReselectedListener reselectedListener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Add indicator layout
        inflate(getContext(), R.layout.tab_page_indicator, this);

        //Set scroll view
        scrollView = findViewById(R.id.horizontal);
        scrollView.setHorizontalScrollBarEnabled(false);

        //Set tabs container
        tabContainer = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        tabContainer.setContentDescription("indicators");

        //Add the tabs to the indicator
        scrollView.addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void notifyDataSetChanged() {
        // Call only after a pager is bound, since viewPager is read directly here; every tab is
        // rebuilt, so tabs for removed pages disappear.
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter iconAdapter = null;
        if (adapter instanceof IconPagerAdapter) {
            iconAdapter = (IconPagerAdapter) adapter;
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = emptyTitle;
            }
            // 0 means no icon, and addTab then sets no drawable.
            int iconResId = 0;
            if (iconAdapter != null) {
                iconResId = iconAdapter.getIconResId(i);
            }
            addTab(i, title, iconResId);
        }
        // Clamps a stale selection to the last tab, e.g. selectedTab 5 with 3 pages becomes 2;
        // with 0 pages it becomes -1.
        if (selectedTab >= count) {
            selectedTab = count - 1;
        }
        // Re-applies the highlight to the freshly built tab views, without animation.
        setCurrentItem(selectedTab, false);
        requestLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending scroll so it doesn't run after the view has left the window.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width means a fixed-width indicator, so the scroll view fills it and the
        // weighted tabs stretch to share it.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        scrollView.setFillViewport(lockedExpanded);

        // Widths before and after measuring are compared to detect a size change.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position
            setCurrentItem(selectedTab, smoothScroll);
            smoothScroll = true;
        }

        // Once, shrink the bottom margin by the indicator's shadow space
        if (!marginAdjusted && getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            // The result is truncated toward zero, e.g. a 10px margin minus a 4.5px space gives 5.
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, (int) (marginLayoutParams.bottomMargin - getResources().getDimension(R.dimen.indicator_shadow_bottom_space)));

            // Needed because the new margin only takes effect on the next layout pass.
            requestLayout();

            marginAdjusted = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            // Scroll events are only forwarded; they don't move the highlight.
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the tab highlight in step when the user swipes, then forwards the event.
        setCurrentItem(arg0, smoothScroll);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (viewPager != null) {
            try {
                viewPager.setCurrentItem(item, smoothScroll);
                // The old tab is found by the previous index before selectedTab changes; it can be
                // null after a rebuild shrank the list.
                View oldTab = tabContainer.getChildAt(selectedTab);
                if (oldTab != null) {
                    oldTab.setSelected(false);
                }
                selectedTab = item;
                // An item with no matching tab, such as -1 after an empty rebuild, throws here and
                // lands in the catch below.
                tabContainer.getChildAt(selectedTab).setSelected(true);
                scrollToTab(selectedTab, smoothScroll);
            } catch (Exception e) {

                // Exceptions are logged to Crashlytics with the index and tab count instead of
                // propagating to the caller.
                Crashlytics.setInt("selectedTab", selectedTab);
                Crashlytics.setInt("Tab Child count", tabContainer.getChildCount());
                Crashlytics.logException(e);

                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(TabPageIndicator.OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing; setViewPager(view, position) handles that
        // case itself.
        if (viewPager == view) {
            return;
        }
        PagerAdapter adapter = view.getAdapter();
        // A pager without an adapter is not bound, and the previous binding stays.
        if (adapter == null) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
            viewPager.setPageMargin(getContext().getResources().getDrawable(R.drawable.pager_padding).getIntrinsicWidth());
            viewPager.setPageMarginDrawable(R.drawable.pager_padding);
        }

        viewPager = view;
        // This indicator takes the pager's listener slot; outside listeners receive events through
        // setOnPageChangeListener.
        view.setOnPageChangeListener(this);
        // With one page or none the indicator hides itself.
        if (adapter.getCount() <= 1) {
            setVisibility(GONE);
        }
        notifyDataSetChanged();
    }


    private void scrollToTab(final int tabIndex, final boolean smoothScroll) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        // A newer request cancels the pending one, so only the latest selection scrolls.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = () -> {
            if (tabView != null) {
                // Centers the tab in the indicator, e.g. a tab at left 300 and 100 wide in a
                // 400-wide indicator gives 300 - (400 - 100) / 2 = 150.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                if (smoothScroll) {
                    scrollView.smoothScrollTo(scrollPos, 0);
                } else {
                    scrollView.scrollTo(scrollPos, 0);
                }
            }
            scrollRunnable = null;
        };
        // Posted to the view's queue so the widths are read when it runs, not at call time.
        post(scrollRunnable);
    }

    private void addTab(int index, CharSequence text, int iconResId) {
        final IndicatorTab tabView = new IndicatorTab(getContext());
        // Stored so the shared click listener can map the tab back to its page.
        tabView.position = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        // The content description is the adapter's, else the tab index as text, e.g. "2".
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof AppFragmentStatePagerAdapter) {
            tabView.setContentDescription(((AppFragmentStatePagerAdapter) adapter).getContentDescription(index));
        } else {
            tabView.setContentDescription(String.valueOf(index));
        }

        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        // Weight 1 with wrap width lets tabs share extra space evenly when the scroll view fills
        // its viewport.
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Stored first so the rebuild in setViewPager selects this tab. If the same pager is
        // already bound, the tab is selected directly.
        if (viewPager == view) {
            setCurrentItem(initialPosition, false);
            return;
        }
        selectedTab = initialPosition;
        setViewPager(view);
    }

    /**
     * Called when the tab for the page already shown is clicked again.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * Tab view created with the indicator's style attribute and a medium font, whose text color
     * follows its selected state.
     */
    private class IndicatorTab extends AppCompatTextView {
        private int position;

        public IndicatorTab(Context context) {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
            setTextColor(getResources().getColor(R.color.general_gray_color));
            FontManager fontManager = FontManager.getInstance(context.getAssets(), null);
            Typeface tf = fontManager.getFont(FontManager.FontType.ROBOTO_MEDIUM);
            setTypeface(tf);
        }

        public int getPosition() {
            return position;
        }

        /**
         * The color switch lives here, so every path that changes selection also updates the text
         * color.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);

            if (selected) {
                setTextColor(getResources().getColor(R.color.c247));
            } else {
                setTextColor(getResources().getColor(R.color.general_gray_color));
            }
        }
    }
}
