/*
 * Hosts a five-tab pager of dividend calendar lists, from yesterday through next week, where each
 * page is a DividendCalendarListFragment. The adapter builds pages, titles and analytics labels in
 * three parallel lists, and reverses all three together for right-to-left layouts. The tab
 * indicator's listener records the selected index in currentPosition and sends a screen view for
 * it. A snapshot of the dividend country filter and its default flag is taken when the view is
 * built and compared on each resume, so a changed filter reloads the visible page. Back presses
 * and reset requests return the pager to the Today tab.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.datafragments.DividendCalendarListFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class DividendCalendarPagerFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks, FragmentCallbacks.TabsCallbacks {
	
	public ViewPager pager;
	protected TabPageIndicator indicator;
	
	private View rootView;
	
	private final int NUMBER_OF_PAGES = 5;
	
	/**
	 * Index of the Today tab; onCreateView recomputes it because right-to-left reversal moves
	 * Today from index 1 to index 3.
	 */
	private int DEFAULT_PAGER_INDEX_POSITION = 1;
	
	private DividendPagerAdapter adapter;
	
	/**
	 * Selected tab index, read by saved state, analytics, filter reloads and scroll-to-top; only
	 * the indicator's page listener updates it.
	 */
	public int currentPosition = 0;
	/**
	 * Set by onPause so that returning to this screen reports the screen view again in onResume.
	 */
	private boolean needToFireAnalytics = false;
	
	/**
	 * Snapshot filled by initDataSets and compared against current preferences by
	 * isFilterSetsChanged.
	 */
	private Set<Integer> countriesFilters;
	private boolean isDefaultFilter;


	public class DividendPagerAdapter extends AppFragmentStatePagerAdapter{
		/**
		 * These three lists must keep the same length and order, since one index selects a page,
		 * its title and its analytics label.
		 */
		private LinkedList<DividendCalendarListFragment> fragments = new LinkedList<>();
		private LinkedList<String> titles = new LinkedList<>();
		private LinkedList<String> analyticsNames = new LinkedList<>();

		DividendPagerAdapter(FragmentManager fm) {
			super(fm);

			fragments.add(DividendCalendarListFragment.newInstance(ScreenType.DIVIDEND_CALENDAR_YESTERDAY));
			titles.add(meta.getTerm(com.quaterex.investingCN.R.string.dividend_calendar_yesterday));
			analyticsNames.add("Yesterday");
			fragments.add(DividendCalendarListFragment.newInstance(ScreenType.DIVIDEND_CALENDAR_TODAY));
			titles.add(meta.getTerm(com.quaterex.investingCN.R.string.dividend_calendar_today));
			analyticsNames.add("Today");
			fragments.add(DividendCalendarListFragment.newInstance(ScreenType.DIVIDEND_CALENDAR_TOMORROW));
			titles.add(meta.getTerm(com.quaterex.investingCN.R.string.dividend_calendar_tomorrow));
			analyticsNames.add("Tomorrow");
			fragments.add(DividendCalendarListFragment.newInstance(ScreenType.DIVIDEND_CALENDAR_THIS_WEEK));
			titles.add(meta.getTerm(com.quaterex.investingCN.R.string.dividend_calendar_this_week));
			analyticsNames.add("This Week");
			fragments.add(DividendCalendarListFragment.newInstance(ScreenType.DIVIDEND_CALENDAR_NEXT_WEEK));
			titles.add(meta.getTerm(com.quaterex.investingCN.R.string.dividend_calendar_next_week));
			analyticsNames.add("Next Week");

			// Reversing all three together keeps them aligned, giving the order Next Week, This
			// Week, Tomorrow, Today, Yesterday.
			if (mApp.isRtl()) {
				Collections.reverse(fragments);
				Collections.reverse(titles);
				Collections.reverse(analyticsNames);
			}
		}


		@Override
		public int getCount() {
			return fragments.size();
		}


		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}


		@Override
		public Parcelable saveState() {
			// Only the selected position is saved, under the same key that restoreState reads
			// back.
			Bundle bundle = new Bundle();
			// Store last pager position.
			bundle.putInt("LAST_PAGER_POSITION", currentPosition);
			return bundle;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			super.restoreState(state, loader);
			// Restore the pager position relying of the state Bundle.
			Bundle bundle = (Bundle)state;
			// getInt yields 0 when the key is absent, so such a bundle lands on the first tab.
			int lastPosition = bundle.getInt("LAST_PAGER_POSITION");
			goToPage(lastPosition);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getActivity() != null)
			getActivity().invalidateOptionsMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView survives view recreation, so inflation, the filter snapshot and pager setup run
		// once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			initDataSets();
			// With 5 pages, right-to-left gives 5 - 2 = 3, which is Today in the reversed list.
			DEFAULT_PAGER_INDEX_POSITION = mApp.isRtl() ? NUMBER_OF_PAGES - 2 : 1;
			initPager();
		}
		return rootView;
	}
	
	@Override
	public String getAnalyticsScreenName() {
		return "Dividend Calendar";
	}

	@Override
	public int getFragmentLayout() {
		return com.quaterex.investingCN.R.layout.category_pager_fragment;
	}

	@Override
	public void onPause() {
		super.onPause();
		needToFireAnalytics = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		mApp.setCurrentEntityType(EntitiesTypesEnum.ALL_CALENDARS.getServerCode());

		// Only the visible page reloads, and the snapshot is refreshed first so the next resume
		// compares against the new filter.
		if (adapter != null && adapter.fragments.get(currentPosition) != null && isFilterSetsChanged()) {
			initDataSets();
			adapter.fragments.get(currentPosition).requestDataFromServer(mApp);
		}

		if(needToFireAnalytics){
			fireAnalytics();
			needToFireAnalytics = false;
		}
	}

	private void initPager() {

		pager = (ViewPager) rootView.findViewById(com.quaterex.investingCN.R.id.pager);
		indicator = (TabPageIndicator) rootView.findViewById(com.quaterex.investingCN.R.id.indicator);
		adapter = new DividendPagerAdapter(getChildFragmentManager());

		// A limit equal to the page count keeps every page's fragment alive while it is offscreen.
		pager.setOffscreenPageLimit(NUMBER_OF_PAGES);
		pager.setAdapter(adapter);
		if (indicator != null) {
			indicator.setViewPager(pager);
			indicator.setHorizontalFadingEdgeEnabled(false);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					currentPosition = position;
					//send Analytics!
					fireAnalytics();
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
				                           int positionOffsetPixels) {
				}
			});
		}
		// Moving to Today is skipped when the pager is already there, because goToPage then
		// returns without calling setCurrentItem.
		goToDefaultPage();
	}

	/**
	 * Returns true when it asked the pager to move, and false when the pager is already on that
	 * index.
	 */
	public boolean goToPage(int pageIndex){
		if (pageIndex != currentPosition){
			pager.setCurrentItem(pageIndex);
		}else {
			return false;
		}
		return true;
	}
	
	private void fireAnalytics() {
		ScreenNameBuilder builder = new ScreenNameBuilder("/");
		builder.add(getAnalyticsScreenName());
		builder.add((adapter.analyticsNames).get(currentPosition));
		new Tracking(getActivity()).setScreenName(builder.toString()).sendScreen();
	}

	@Override
	public void onResetPagerPosition() {
		goToDefaultPage();
	}

	private boolean goToDefaultPage() {
		// returns true if the current position is already the default page
		return !goToPage(DEFAULT_PAGER_INDEX_POSITION);
	}

	@Override
	public boolean onScrollToTop(){
		// Guards the index and nulls, and returns false so the caller knows nothing was scrolled.
		if (adapter != null && adapter.fragments != null && adapter.fragments.size() > currentPosition && adapter.fragments.get(currentPosition) != null){
			return adapter.fragments.get(currentPosition).scrollToTop();
		}
		return false;
	}

	private void initDataSets() {
		countriesFilters = new HashSet<>(mApp.getDividendCountriesFilter());
		// A missing preference counts as true, the same default isFilterSetsChanged uses, so the
		// two checks agree.
		isDefaultFilter = mApp.getBooleanPref(com.quaterex.investingCN.R.string.pref_dividend_filter_default, true);
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder adRequest) {
	}

	@Override
	public boolean onBackPressed() {
		// Returns true when the press was used to move back to Today, and false when already there
		// so the caller can handle it.
		return !goToDefaultPage();
	}

	private boolean isFilterSetsChanged() {
		// return true if any of the filters changed
		return countriesFilters.size() != mApp.getDividendCountriesFilter().size()
							|| !countriesFilters.containsAll(mApp.getDividendCountriesFilter())
							|| isDefaultFilter != mApp.getBooleanPref(com.quaterex.investingCN.R.string.pref_dividend_filter_default, true);
	}
}
