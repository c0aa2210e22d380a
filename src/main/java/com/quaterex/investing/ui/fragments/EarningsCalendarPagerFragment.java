/*
 * Shows the earnings calendar as tabbed pages, one EarningsCalendarListFragment per screen in
 * meta.sEarningsCategories. The adapter's constructor fills screenIds in category order, and that
 * list maps each pager position to a screen id, which keys both the fragment and title arrays. The
 * indicator's page listener keeps currentPosition in step and sends a screen view for each
 * selection. On resume, filter preferences are compared with a snapshot taken at creation, and the
 * current page reloads from the server when they differ.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.datafragments.EarningsCalendarListFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class EarningsCalendarPagerFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks, FragmentCallbacks.TabsCallbacks {

	/**
	 * Position i of the pager shows the screen whose id is screenIds.get(i); the adapter appends
	 * to this list.
	 */
	private LinkedList<Integer> screenIds = new LinkedList<>();
	private View rootView;
	private EarningsFragmentPagerAdapter adapter;
	/**
	 * Changed only by the indicator's onPageSelected listener; it is read as an index into
	 * screenIds.
	 */
	public int currentPosition = 0;
	protected TabPageIndicator indicator;
	public ViewPager pager;
	private Set<Integer> countriesFilters;
	private Set<Integer> importanceFilters;
	private boolean isDefaultFilter;
	/**
	 * Set on pause so the next resume sends one screen view; the first resume sends none.
	 */
	private boolean needToFireAnalytics = false;


	private void fireAnalytics() {
		ScreenNameBuilder builder = new ScreenNameBuilder();
		builder.add(getAnalyticsScreenName());
		builder.add(ScreenType.getByScreenId(adapter.getScreenId(currentPosition)).getScreenName());

		new Tracking(getActivity())
				.setScreenName(builder.toString())
				.sendScreen();
	}

	/**
	 * Copies the preference sets into new HashSets, so later changes to the stored filters can be
	 * detected against this snapshot.
	 */
	private void initDataSets() {
		countriesFilters = new HashSet<>(mApp.getEarningsCountriesFilter());
		importanceFilters = new HashSet<>(mApp.getEarningsImportancesFilter());
		isDefaultFilter = mApp.getBooleanPref(R.string.pref_earnings_filter_default, true);
	}

	private void initPager() {


		pager = (ViewPager) rootView.findViewById(R.id.pager);
		adapter = new EarningsFragmentPagerAdapter(getChildFragmentManager());

		// The limit equals the number of categories, so every page stays alive and the adapter's
		// stored fragments remain in use.
		pager.setOffscreenPageLimit(meta.sEarningsCategories.size());
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) rootView
				.findViewById(R.id.indicator);
		if (indicator != null) {
			indicator.setViewPager(pager);
			indicator.setHorizontalFadingEdgeEnabled(false);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(final int position) {
					currentPosition = position;
					fireAnalytics();
				}

				@Override
				public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(final int arg0) {
				}
			});
		}

		// Called after the indicator listener is attached so the move to the default page updates
		// currentPosition.
		goToDefaultPage();

	}

	private boolean isFilterSetsChanged() {
		// Works as set equality: stored {1,2} against snapshot {1,3} has equal sizes, but
		// containsAll fails, so the filters count as changed. A change in the default-filter flag
		// also counts.
		return ((countriesFilters.size() != mApp.getEarningsCountriesFilter().size() || !countriesFilters.containsAll(mApp.getEarningsCountriesFilter()))
				|| (importanceFilters.size() != mApp.getEarningsImportancesFilter().size() || !importanceFilters.containsAll(mApp.getEarningsImportancesFilter()))
				|| (isDefaultFilter != mApp.getBooleanPref(R.string.pref_earnings_filter_default, true)));

	}

	/**
	 * Returns true when the pager is already on the today page, because goToPage then reports no
	 * move.
	 */
	public boolean goToDefaultPage() {
		return !goToPage(ScreenType.EARNINGS_CALENDAR_TODAY);
	}

	public boolean goToPage(ScreenType screenType) {

		// Example: screenIds [5, 7, 9] with today as 7 and currentPosition 0 gives index 1, so the
		// pager moves to 1 and the method returns true.
		if (screenIds.indexOf(screenType.getScreenId()) != currentPosition) {

			pager.setCurrentItem(screenIds.indexOf(screenType.getScreenId()));
			return true;
		}
		return false;
	}

	@Override
	public String getAnalyticsScreenName() {

		return "Earnings Calendar";
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public boolean onBackPressed() {

		// True when back moved the pager to the today page; false when it was already there, so
		// the back press is not consumed.
		return !goToDefaultPage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			initDataSets();
			initPager();

		}
		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.category_pager_fragment;
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder PublisherAdRequest) {
		// Ad requests from this screen carry MMT_ID set to the earnings entity server code.
		PublisherAdRequest.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.EARNINGS.getServerCode());

	}

	public class EarningsFragmentPagerAdapter extends AppFragmentStatePagerAdapter {

		/**
		 * Keyed by screen id, not position; getItem and getPageTitle map the position through
		 * screenIds first.
		 */
		private SparseArray<EarningsCalendarListFragment> fragments = new SparseArray<>();
		private SparseArray<String> titles = new SparseArray<>();

		public EarningsFragmentPagerAdapter(FragmentManager fm) {
			super(fm);

			for (ScreenMetadata screen : meta.sEarningsCategories) {
				fragments.put(screen.screen_ID, EarningsCalendarListFragment.newInstance(screen.screen_ID));
				titles.put(screen.screen_ID, screen.display_text);
				screenIds.add(screen.screen_ID);
			}

		}


		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(screenIds.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(screenIds.get(position));
		}

		public int getScreenId(int position) {
			return screenIds.get(position);
		}

		@Override
		public void restoreState(Parcelable savedState, ClassLoader loader) {
			super.restoreState(savedState, loader);

			final Bundle b = (Bundle) savedState;
			int screenId = b.getInt("screen_id");


			goToPage(ScreenType.getByScreenId(screenId));
		}

		@Override
		public Parcelable saveState() {
			// The saved state holds only the screen id of the current page.
			final Bundle b = new Bundle();

			b.putInt("screen_id", screenIds.get(currentPosition));

			return b;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		needToFireAnalytics = true;
	}


	@Override
	public void onResetPagerPosition() {
		goToDefaultPage();
	}

	@Override
	public void onResume() {
		super.onResume();
		mApp.setCurrentEntityType(EntitiesTypesEnum.ALL_CALENDARS.getServerCode());

		// Only the visible page is told to reload; the snapshot is refreshed first so the next
		// resume compares against the new filters.
		if (adapter != null && adapter.fragments.get(screenIds.get(currentPosition)) != null && isFilterSetsChanged()) {
			initDataSets();
			adapter.fragments.get(screenIds.get(currentPosition)).requestDataFromServer();

		}

		if (needToFireAnalytics) {
			fireAnalytics();
			needToFireAnalytics = false;
		}
	}

	@Override
	public boolean onScrollToTop() {
		// The size check keeps currentPosition within screenIds before it is used to look up the
		// page's fragment.
		if (adapter != null && adapter.fragments != null && adapter.fragments.size() > currentPosition &&
				adapter.fragments.get(screenIds.get(currentPosition)) != null) {


			// The fragment is looked up by the screen id at the current pager position.
			return adapter.fragments.get(screenIds.get(currentPosition)).scrollToTop();
		}
		return false;
	}


}
