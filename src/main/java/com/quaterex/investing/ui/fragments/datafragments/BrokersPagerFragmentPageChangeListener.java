/*
 * Relays pager page selections to the fragment. On each selection it stores the position in
 * currentPosition, invalidates the activity's options menu, and sends the analytics screen for
 * that page. Scroll callbacks are ignored.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import androidx.viewpager.widget.ViewPager;

class BrokersPagerFragmentPageChangeListener implements ViewPager.OnPageChangeListener {

	final BrokersPagerFragment fragment;

	BrokersPagerFragmentPageChangeListener(BrokersPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentPosition = position;

		// update actionBar according to the current position
		fragment.getActivity()
				.invalidateOptionsMenu();

		fragment.fireAnalytics();
	}

}
