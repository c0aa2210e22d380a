package com.quaterex.investing.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Base of the screens' pager adapters: a {@link FragmentStatePagerAdapter} that also gives each
 * page a content description, which the tab indicator puts on the page's tab.
 */
public abstract class AppFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public AppFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The page's position as text, unless a screen names its pages.
     */
    public String getContentDescription(int position) {
        return String.valueOf(position);
    }
}
