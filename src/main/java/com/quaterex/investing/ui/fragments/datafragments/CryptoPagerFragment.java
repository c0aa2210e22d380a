/*
 * Hosts a tab pager of cryptocurrency pages: a live table, a news grid and an analysis list, built
 * from the metadata screen list, with fragments reversed in right-to-left layouts. Selecting a
 * page records currentPosition, rebuilds the options menu, reports the screen and locks paging on
 * the logical first page. It also unsubscribes or resubscribes the table's socket. Pause and
 * resume drop and restore that subscription and defer one analytics report. The sort dialog lists
 * SortType values, and lastIndexChecked tracks the checked row across dialog openings; a new
 * choice is sent to the current table fragment.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.adapters.listeners.SortViewHolder;
import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.LockableViewPager;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.AnalysisArticleListFragment;
import com.quaterex.investing.ui.fragments.NewsGridFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CryptoPagerFragment extends BaseFragment implements FragmentCallbacks.TabsCallbacks {

	/**
	 * Placeholder token in the "sorted by" term; a sort row click swaps it for the chosen sort's
	 * display name.
	 */
	private final String SORT_TOAST_PARAMETER = "%PARAMETER%";
	/**
	 * Index into SortType.values(), so 3 selects MARKET_CAP_DOWN in the dialog.
	 */
	private static final int DEFAULT_CRYPTO_SORT_POSITION = 3;
	private View rootView;
	private LockableViewPager pager;
	/**
	 * Static, so every instance shares it; each CryptoPagerAdapter construction overwrites it with
	 * its own fragment count, which getCount, onPageSelected and onResume then read.
	 */
	public static int PAGES_COUNT = 3;
	public CryptoPagerAdapter adapter;
	/**
	 * Pager index as the adapter sees it, not the logical order; in RTL the logical first page
	 * sits at the last index.
	 */
	public int currentPosition = 0;
	private TabPageIndicator indicator;
	/**
	 * Dialog row currently checked; resetSortLastIndex returns it to the default unless the table
	 * reports coming back from an instrument screen.
	 */
	public int lastIndexChecked = DEFAULT_CRYPTO_SORT_POSITION;
	/**
	 * Set on pause so the next onResume reports the screen once; fireAnalytics clears it.
	 */
	private boolean needToFireAnalytics = false;
	private Dialog cryptoSortDialog;

	public CryptoPagerFragment() {

	}

	/**
	 * Adds one page per recognised metadata screen, keeping fragments and titles index-aligned;
	 * only the fragments are reversed for RTL, and titles are mirrored when read instead.
	 */
	public class CryptoPagerAdapter extends AppFragmentStatePagerAdapter {

		public BaseFragment[] fragments;
		String[] pagesNames;
		/**
		 * Adapter index of the CryptoCurrencyFragment page, or -1 while no table screen was found.
		 */
		private int tableIndex = -1;

		public CryptoPagerAdapter(FragmentManager parentFragmentManager) {
			super(parentFragmentManager);

			List<BaseFragment> fragmentsList = new ArrayList<>();
			List<String> pagesNamesList = new ArrayList<>();

			// A screen with an unmatched ID is skipped, so titles and fragments stay the same
			// length.
			for (ScreenMetadata screenMetadata : meta.getEntityScreens(21)) {
				if (screenMetadata.screen_ID == ScreenType.CRYPTOCURRENCY.getScreenId()) {
					fragmentsList.add(new CryptoCurrencyFragment());
					tableIndex = fragmentsList.size() - 1;
				} else if (screenMetadata.screen_ID == ScreenType.CRYPTOCURRENCY_NEWS.getScreenId()) {
					fragmentsList.add(NewsGridFragment.newInstance(ScreenType.CRYPTOCURRENCY_NEWS.getScreenId(), screenMetadata.display_text));
				} else if (screenMetadata.screen_ID == ScreenType.CRYPTOCURRENCY_ANALYSIS.getScreenId()) {
					fragmentsList.add(AnalysisArticleListFragment.newInstance(ScreenType.CRYPTOCURRENCY_ANALYSIS.getScreenId(), screenMetadata.display_text));
				} else {
					continue;
				}

				pagesNamesList.add(screenMetadata.display_text);
			}

			if (mApp.isRtl()) {
				// tableIndex was recorded before the reverse, so it is mirrored here to match.
				Collections.reverse(fragmentsList);
				if (tableIndex >= 0) {
					// Example: three pages with the table first give tableIndex 0, which becomes 3
					// - 1 - 0 = 2 after the reverse.
					tableIndex = fragmentsList.size() - 1 - tableIndex;
				}
			}
			PAGES_COUNT = fragmentsList.size();
			fragments = fragmentsList.toArray(new BaseFragment[fragmentsList.size()]);
			pagesNames = pagesNamesList.toArray(new String[pagesNamesList.size()]);
		}

		@Override
		public int getCount() {
			return PAGES_COUNT;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public Parcelable saveState() {
			// No state is handed to the pager for saving.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Mirrors the position to match the reversed fragments for any page count.
			if (mApp.isRtl() && pagesNames.length > 1) {
				// Example: with three names, position 0 reads pagesNames[2], the title recorded
				// for the fragment that now sits at index 0.
				position = pagesNames.length - 1 - position;
			}
			return pagesNames[position];
		}

		public CryptoCurrencyFragment getTableFragment() {
			// Null when the slot at tableIndex holds a fragment of another type.
			if (fragments[tableIndex] instanceof CryptoCurrencyFragment) {
				return (CryptoCurrencyFragment) fragments[tableIndex];
			} else {
				return null;
			}
		}

		public int getTableIndex() {
			return tableIndex;
		}

	}

	/**
	 * Sort choices listed in the dialog in declaration order, so a row's position is its ordinal.
	 * metaTerm gives the label, serverName is sent to the table's request and analyticsName labels
	 * the tracking event.
	 */
	public enum SortType {
		NAME_UP(R.string.Name, "NAME_UP", 0, "Sort By Name"),
		CHANGE1DOWN(R.string.chg_percent_1D, "PERC1D_DN", 1, "Sort By Change (1D)"),
		CHANGE7DOWN(R.string.chg_percent_7D, "PERC7D_DN", 2, "Sort By Change (7D)"),
		MARKET_CAP_DOWN(R.string.QIP_market_cap, "MARKETCAP_DN", 5, "Sort By Market Cap"),
		VOL24DOWN(R.string.QIP_volume, "VOLUME24_DN", 6, "Sort By Vol (24H)"),
		TOTAL_VOLUME_DOWN(R.string.total_vol_pct, "TOTAL_VOLUME_DN", 7, "Sort By Total Vol");


		public int metaTerm;
		public String serverName;
		public int sortIndex;
		public String analyticsName;

		SortType(int metaTerm, String serverName, int sortIndex, String analyticsName) {
			this.metaTerm = metaTerm;
			this.serverName = serverName;
			this.sortIndex = sortIndex;
			this.analyticsName = analyticsName;
		}

		/**
		 * Linear lookup by server key; an unknown or null key falls back to NAME_UP instead of
		 * failing.
		 */
		public static SortType getByServerName(String serverName) {
			for (SortType item : values()) {
				if (item.serverName.equals(serverName)) {
					return item;
				}
			}
			return NAME_UP;
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.crypto_pager_fragment;
	}

	@Override
	public String getAnalyticsScreenName() {
		return "Cryptocurrency";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creations, so pager, adapter and page listener
		// are built once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			pager = (LockableViewPager) rootView.findViewById(R.id.pager);
			// ViewPager keeps up to three pages on each side of the current one alive.
			pager.setOffscreenPageLimit(3);
			adapter = new CryptoPagerAdapter(getChildFragmentManager());

			if (mApp.isRtl()) {
				// Posted so it runs after setAdapter below; with three pages, index 2 is the last
				// slot, which holds the logical first page after the reverse.
				new Handler().post(() -> pager.setCurrentItem(2, false));
			}
			pager.setAdapter(adapter);

			indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
			if (indicator != null) {
				indicator.setViewPager(pager);
				indicator.setHorizontalFadingEdgeEnabled(false);
				indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						if (getActivity() == null)
							return;

						// currentPosition is read later by the options menu, analytics,
						// scrollToTop and the sort dialog.
						currentPosition = position;
						getActivity().invalidateOptionsMenu();
						fireAnalytics();

						if (mApp.isRtl()) {
							// Paging is turned off on the logical first page (last index in RTL, 0
							// otherwise); onResume applies the same rule to currentPosition.
							if (position == PAGES_COUNT - 1) {
								pager.setPagingEnabled(false);
							} else {
								pager.setPagingEnabled(true);
							}
						} else {
							if (position == 0) {
								pager.setPagingEnabled(false);
							} else {
								pager.setPagingEnabled(true);
							}
						}

						// Moving to a news or analysis page unsubscribes the table's socket, while
						// landing on the table resubscribes only once it has tableData. Any
						// exception here, such as an unexpected page type, is logged to
						// Crashlytics with both indices instead of propagating.
						try {
							if (adapter.fragments[position] instanceof AnalysisArticleListFragment || adapter.fragments[position] instanceof NewsGridFragment) {
								adapter.getTableFragment().socketUnsubscribe();
							} else if (((CryptoCurrencyFragment) adapter.fragments[position]).tableData != null) {
								adapter.getTableFragment().subscribeToSocket();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.setInt("adapter_position", adapter.getTableIndex());
							Crashlytics.setInt("selected_position", position);
							Crashlytics.logException(e);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			}
		}

		if (!mApp.isRtl()) {
			fireAnalytics();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		resetSortLastIndex();
		mApp.setPopularMarkets(EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode());

		// Subscribes only the first table fragment found, and only while this fragment is visible.
		if (adapter != null) {
			for (BaseFragment cryptoFragment : adapter.fragments) {
				if (cryptoFragment instanceof CryptoCurrencyFragment && isVisible()) {
					((CryptoCurrencyFragment) cryptoFragment).subscribeToSocket();
					break;
				}
			}
		}

		// Re-applies the paging lock for the restored page, since the pager may have been
		// recreated with paging enabled.
		if (mApp.isRtl()) {
			if (currentPosition == PAGES_COUNT - 1) {
				pager.setPagingEnabled(false);
			} else {
				pager.setPagingEnabled(true);
			}
		} else {
			if (currentPosition == 0) {
				pager.setPagingEnabled(false);
			} else {
				pager.setPagingEnabled(true);
			}
		}

		// Reports the screen once after a pause, because onPause set the flag.
		if (needToFireAnalytics) {
			fireAnalytics();
			needToFireAnalytics = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The socket is dropped while paused; onResume resubscribes the table.
		socketUnsubscribe();
		needToFireAnalytics = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		resetSortLastIndex();
	}

	/**
	 * Builds the screen name from "Cryptocurrency" plus the page name for currentPosition and
	 * sends it as a screen view; in RTL with a single fragment, page index 2 is looked up instead.
	 */
	private void fireAnalytics() {
		needToFireAnalytics = false;
		ScreenNameBuilder builder = new ScreenNameBuilder();
		builder.add(getAnalyticsScreenName());

		if (mApp.isRtl() && adapter.fragments.length == 1) {
			builder.add(AppUtils.getPageName(mApp, 2));
		} else {
			builder.add(AppUtils.getPageName(mApp, currentPosition));
		}

		new Tracking(getActivity()).setScreenName(builder.toString()).sendScreen();
	}

	@Override
	public void onResetPagerPosition() {
		goToFirstPage();
	}

	/**
	 * Filters come from the logical first page's table; null when that page is not a table or the
	 * call throws.
	 */
	public Serializable getFiltersData() {
		try {
			return getFirstFragment().getFiltersData();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * getFirstFragment already resolves the RTL end; when it returns null, the field access throws
	 * and the result is false.
	 */
	public boolean isOnSearchMode() {
		try {
			if (mApp.isRtl()) {
				return getFirstFragment().isOnSearchMode;
			} else {
				return getFirstFragment().isOnSearchMode;
			}

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The logical first page is index 0, or the last index in RTL; with a null mApp the check uses
	 * 0.
	 */
	public boolean isFirstPage() {
		int position = 0;
		if (mApp != null && mApp.isRtl()) {
			position = adapter.fragments.length - 1;
		}
		return currentPosition == position;
	}

	@Override
	public boolean onScrollToTop() {
		// Missing or out-of-range state returns false; otherwise the current page's own
		// scrollToTop decides, reporting whether it moved.
		if (adapter == null || adapter.fragments == null || adapter.fragments.length <= currentPosition) {
			return false;
		} else if (adapter.fragments[currentPosition] instanceof CryptoCurrencyFragment) {
			return ((CryptoCurrencyFragment) adapter.fragments[currentPosition]).scrollToTop();
		} else if (adapter.fragments[currentPosition] instanceof AnalysisArticleListFragment) {
			return ((AnalysisArticleListFragment) adapter.fragments[currentPosition]).scrollToTop();
		} else if (adapter.fragments[currentPosition] instanceof NewsGridFragment) {
			return ((NewsGridFragment) adapter.fragments[currentPosition]).scrollToTop();
		} else {
			return false;
		}
	}

	/**
	 * Uses the same logical-first-page rule as isFirstPage; the catch covers a pager that has not
	 * been created yet.
	 */
	public void goToFirstPage() {
		int position = 0;
		if (mApp.isRtl()) {
			position = adapter.fragments.length - 1;
		}
		try {
			pager.setCurrentItem(position);
			pager.dispatchSetSelected(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception, for example when the current page is not a table, also restores the default.
	 */
	public void resetSortLastIndex() {
		try {
			if (!((CryptoCurrencyFragment) adapter.fragments[currentPosition]).isAfterInstrumentEntrance()) {
				lastIndexChecked = DEFAULT_CRYPTO_SORT_POSITION;
			}
		} catch (Exception e) {
			lastIndexChecked = DEFAULT_CRYPTO_SORT_POSITION;
		}
	}

	/**
	 * Returns null when the logical first slot is not a CryptoCurrencyFragment or the adapter is
	 * unset, because the cast or access throws into the catch.
	 */
	private CryptoCurrencyFragment getFirstFragment() {
		try {
			if (mApp.isRtl()) {
				return (CryptoCurrencyFragment) adapter.fragments[adapter.fragments.length - 1];
			}
			return (CryptoCurrencyFragment) adapter.fragments[0];

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a new dialog on each call and keeps it in cryptoSortDialog so the cancel button and
	 * row clicks can dismiss it.
	 */
	public void showSortDialog() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.sort_chooser, null);

		TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancelButton);

		cryptoSortDialog = new Dialog(getContext());
		cryptoSortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cryptoSortDialog.setContentView(dialogView);

		tvCancel.setOnClickListener(v -> cryptoSortDialog.dismiss());

		ListView sortList = (ListView) dialogView.findViewById(R.id.lvSortsTypes);
		sortList.setAdapter(new SortTypesAdapter());

		cryptoSortDialog.show();

	}

	/**
	 * One row per SortType; a row's position and lastIndexChecked share the same index space.
	 */
	private class SortTypesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return SortType.values().length;
		}

		@Override
		public Object getItem(int i) {
			return SortType.values()[i];
		}

		@Override
		public long getItemId(int i) {
			return SortType.values()[i].ordinal();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SortViewHolder holder;
			// Rows are reused through the SortViewHolder kept in the view tag.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.sort_item, parent, false);
				holder = new SortViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (SortViewHolder) convertView.getTag();
			}

			holder.sortName.setText(meta.getTerm(SortType.values()[position].metaTerm));
			holder.radioButton.setChecked(position == lastIndexChecked);
			holder.mainPanel.setOnClickListener(v -> {
				// Re-tapping the checked row only dismisses and tracks. A new choice is stored
				// only once the current table has its matrix adapter; lazy loading is then reset
				// and the new sort key is sent with sendDataToServer.
				if (lastIndexChecked != position) {
					if ((((CryptoCurrencyFragment) adapter.fragments[currentPosition]).getMatrixTableAdapter() != null)) {
						lastIndexChecked = position;
						((CryptoCurrencyFragment) adapter.fragments[currentPosition]).resetLazyLoading();
						((CryptoCurrencyFragment) adapter.fragments[currentPosition]).sendDataToServer(true, SortType.values()[position].serverName, false);
                        // Example: the sorted_by_toaster term with %PARAMETER% replaced by the
                        // Name term when NAME_UP is picked.
                        String toast = meta.getTerm(R.string.sorted_by_toaster).replace(SORT_TOAST_PARAMETER, meta.getTerm(SortType.values()[position].metaTerm));
                        mApp.showToast(rootView, toast);
                    }
				}
				// Dismissal and the tracking event happen on every tap, including ignored ones.
				cryptoSortDialog.dismiss();
				new Tracking(getActivity())
						.setCategory("Crypto")
						.setAction("Sort")
						.setLabel(SortType.values()[position].analyticsName).sendEvent();
			});
			return convertView;
		}
	}

}
