package com.quaterex.investing.ui.components.pagerIndicator;

/**
 * This interface may be implemented by subclasses of
 * {@link androidx.viewpager.widget.PagerAdapter} which expect to provide icon assets to
 * a {@link TabPageIndicator}, or other indicator which supports icons.
 */
public interface IconPagerAdapter {
    /**
     * Get the icon resource ID to be shown for a given page, at the
     * same position provided by
     * {@link androidx.viewpager.widget.PagerAdapter#getPageTitle(int)}.
     *
     * @param position The page position to find an icon resource for.
     * @return The resource ID of the icon to show for the given position.
     */
    int getIconResId(int position);

    /**
     * Page count. TabPageIndicator asks for icons at positions 0 to count - 1, and an icon ID of 0
     * means no icon.
     */
    int getCount();
}
