/*
 * Shows crypto pages (a sortable CryptoCurrencyFragment table, news and analysis) in a swipeable
 * pager built from server screen metadata. In RTL the page order is reversed, so the logical first
 * page sits at the last index. The indicator's page listener keeps currentPosition up to date. On
 * each page change it also locks paging on the first page, sends a screen report and switches the
 * table fragment's socket on or off. The sort dialog lists SortType rows and shares
 * lastIndexChecked with the lifecycle resets. Picking a new row asks the current table fragment to
 * request data again, sorted by that row's server key.
 */
package com.quaterex.investing.view.fragments.datafragments;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investingCN.R;
import com.quaterex.investing.controller.ActionBarHost;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.LockableViewPager;
import com.quaterex.investing.view.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.view.adapters.BaseFragmentPagerAdapter;
import com.quaterex.investing.view.adapters.holders.SortItemViewHolder;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.view.fragments.CryptoNewsFragment;
import com.quaterex.investing.view.fragments.CryptoAnalysisFragment;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.ScreenMetadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CryptoPagerFragment extends BaseFragment implements ActionBarHost.FragmentCallbacks{

	/**
	 * This is a position in SortType.values(), not a sortIndex: 3 selects the fourth constant,
	 * MARKET_CAP_DOWN.
	 */
	private static final int DEFAULT_CRYPTO_SORT_POSITION = 3;
	/**
	 * The row of the sort dialog that is shown as checked. It is compared with the adapter
	 * position in getView.
	 */
	public int lastIndexChecked = DEFAULT_CRYPTO_SORT_POSITION;
	/**
	 * Set in onPause, so the next onResume sends the screen report again.
	 */
	private boolean needToFireAnalytics = false;

	/**
	 * Each constant holds a meta term for its label, a server key that sendDataToServer passes on,
	 * a sortIndex and an analytics label. The dialog shows the rows in declaration order.
	 */
	public enum SortType{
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

        SortType(int metaTerm, String serverName, int sortIndex, String analyticsName){
			this.metaTerm = metaTerm;
			this.serverName = serverName;
			this.sortIndex = sortIndex;
			this.analyticsName = analyticsName;
		}

		/**
		 * Scans the constants in turn. Any unknown key falls back to NAME_UP, and so does null,
		 * because equals(null) is false.
		 */
		public static SortType getByServerName(String serverName){
			for(SortType type : SortType.values()){
				if(type.serverName.equals(serverName)){
					return type;
				}
			}
			return SortType.NAME_UP;
		}

	}

    /**
     * This field is static, so all instances share it. Each CryptoPagerAdapter constructor
     * overwrites it with the number of matched screens, and getCount returns it.
     */
    public static int PAGES_COUNT = 3;

    public CryptoPagerAdapter adapter;
	/**
	 * A raw pager index. In RTL, index 0 holds the last page in server order.
	 */
	public int currentPosition = 0;
	private LockableViewPager pager;
	private TabPageIndicator indicator;
	private View rootView;

	private Dialog cryptoSortDialog;

	/**
	 * The placeholder in the sorted-by toast term. It is replaced with the chosen sort label.
	 */
	private final String SORT_TOAST_PARAMETER = "%PARAMETER%";

	@Override
	public String getAnalyticsScreenName(){
		return "Cryptocurrency";
	}

	@Override
	public int getFragmentLayout(){
		return R.layout.crypto_pager_fragment;
	}

	/**
	 * Returns the filters of the fragment that getFirstFragment picks. Any exception on the way,
	 * including a null result or a failed cast, is printed and gives null.
	 */
	public Serializable getFiltersData(){
		try{
            if (mApp.isRtl()){
                return getFirstFragment().getFiltersData();
            }else {
                return getFirstFragment().getFiltersData();
            }
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		// rootView is cached, so the pager, adapter and listener are built only once per fragment
		// instance, even when the view is created again.
		if(rootView == null){
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			pager = (LockableViewPager) rootView.findViewById(R.id.pager);
			// Pages up to three positions from the current one are kept, so with three pages no
			// fragment is torn down while swiping.
			pager.setOffscreenPageLimit(3);
			adapter = new CryptoPagerAdapter(getChildFragmentManager());

            // In RTL the first page is the last one
            if (mApp.isRtl()) new Handler().post(() -> pager.setCurrentItem(2, false));

			// The RTL jump posted above runs on a later pass of the main loop, after this adapter
			// is attached.
			pager.setAdapter(adapter);

			indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
			if(indicator != null){
				indicator.setViewPager(pager);
				indicator.setHorizontalFadingEdgeEnabled(false);
				// The listener is registered through the indicator rather than directly on the
				// pager.
				indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
					@Override
					public void onPageSelected(int position){
						if(getActivity() != null){
							// currentPosition is stored first because fireAnalytics reads it.
							currentPosition = position;
							getActivity().invalidateOptionsMenu();
							fireAnalytics();

							// Paging is locked on the logical first page (PAGES_COUNT - 1 in RTL,
							// 0 otherwise) and unlocked on every other page. onResume applies the
							// same rule again.
							if (mApp.isRtl()){
                                if (position == PAGES_COUNT - 1){
                                    pager.setPagingEnabled(false);
                                } else {
                                    pager.setPagingEnabled(true);
                                }
                            } else {
                                if (position == 0){
                                    pager.setPagingEnabled(false);
                                } else {
                                    pager.setPagingEnabled(true);
                                }
                            }

							// On tablets the host is cast to LiveActivityTablet, so any other host
							// activity would throw here.
							if(AppUtils.isTablet) ((LiveActivityTablet) getActivity()).updateToolbarForFragment(null);

							// Stop the table socket on the news and analysis pages, resume it on the table page
							try{

								// Any page that is not news or analysis is treated as a
								// CryptoCurrencyFragment, and it is resubscribed only once its
								// tableData has loaded. A failed cast or lookup is caught and
								// reported with the table index and the selected index.
								if(adapter.fragments[position] instanceof CryptoAnalysisFragment || adapter.fragments[position] instanceof CryptoNewsFragment){
									adapter.getTableFragment().socketUnsubscribe();
								} else{
									if( ((CryptoCurrencyFragment) adapter.fragments[position]).tableData != null){
										adapter.getTableFragment().subscribeToSocket();
									}

								}
							} catch(Exception e){
								e.printStackTrace();
                                Crashlytics.setInt("adapter_position", adapter.getTableIndex());
                                Crashlytics.setInt("selected_position", position);
                                Crashlytics.logException(e);
							}

						}
					}

					@Override
					public void onPageScrolled(int i, float v, int i1){

					}

					@Override
					public void onPageScrollStateChanged(int i){

					}
				});
			}
		}

        // Only in LTR does creating the view send the screen report itself.
        if (!mApp.isRtl()) fireAnalytics();

		return rootView;
	}

    /**
     * Picks the logical first slot (the last index in RTL, 0 otherwise) and casts it. Returns null
     * if the adapter is missing, the array is empty or the cast fails.
     */
    private CryptoCurrencyFragment getFirstFragment(){
        try{
            if (mApp.isRtl()){
                return ((CryptoCurrencyFragment) adapter.fragments[adapter.fragments.length - 1]);
            } else {
            	return ((CryptoCurrencyFragment) adapter.fragments[0]);
            }
        }catch(Exception e){
            return null;
        }
    }

    /**
     * The flag is cleared first. The path is "Cryptocurrency" followed by the page name that
     * AppUtils gives for an index.
     */
    private void fireAnalytics(){

		needToFireAnalytics = false;
		PathBuilder pathBuilder = new PathBuilder();

		pathBuilder.add(getAnalyticsScreenName());
		// With a single page in RTL, the name for index 2 is used instead of currentPosition,
		// which would be 0.
		if (mApp.isRtl() && adapter.fragments.length==1){
			pathBuilder.add(AppUtils.getAnalyticsPageName(mApp, 2));
		}else {
			pathBuilder.add(AppUtils.getAnalyticsPageName(mApp, currentPosition));
		}

		AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
		tracker.setScreenName(pathBuilder.toString());
		tracker.sendScreen();
	}

	@Override
	public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);

        // Hiding or showing the fragment restores the default sort, unless the table reports that
        // it is after instrument entrance.
        resetSortLastIndex();
	}

	@Override
	public void onPause(){
		super.onPause();

		socketUnsubscribe();
		// Makes onResume send the screen report once the fragment returns.
		needToFireAnalytics = true;
	}

	@Override
	public void onResetPagerPosition(){
		// The ActionBarHost callback simply moves the pager to the logical first page.
		goToFirstPage();
	}

	@Override
	public void onResume(){
		super.onResume();

		resetSortLastIndex();
		mApp.setCurrentEntityType(EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode());

		// Subscribe socket to the enabled fragment
		if(adapter != null) {
			// Only the first CryptoCurrencyFragment found is subscribed. isVisible() is the same
			// on every pass, so a hidden pager subscribes none.
			for (BaseFragment fragment : adapter.fragments) {
				if (fragment instanceof CryptoCurrencyFragment && isVisible()) {
					((CryptoCurrencyFragment) fragment).subscribeToSocket();
					break;
				}
			}
		}

		// Applies the onPageSelected paging rule again, from the stored currentPosition.
		if (mApp.isRtl()){
            if (currentPosition == PAGES_COUNT - 1){
                pager.setPagingEnabled(false);
            } else {
                pager.setPagingEnabled(true);
            }
        } else {
            if (currentPosition == 0){
                pager.setPagingEnabled(false);
            } else {
                pager.setPagingEnabled(true);
            }
        }

		if(needToFireAnalytics){
			fireAnalytics();
			needToFireAnalytics = false;
		}
	}

	@Override
	public boolean onScrollToTop(){
		// The bounds check guards currentPosition against a shorter fragments array. A page of any
		// other type gives false.
		if(adapter != null && adapter.fragments != null && adapter.fragments.length > currentPosition){
			if(adapter.fragments[currentPosition] instanceof CryptoCurrencyFragment){
				return ((CryptoCurrencyFragment) adapter.fragments[currentPosition]).scrollToTop();
			} else if(adapter.fragments[currentPosition] instanceof CryptoAnalysisFragment){
				return ((CryptoAnalysisFragment) adapter.fragments[currentPosition]).scrollToTop();
			} else if(adapter.fragments[currentPosition] instanceof CryptoNewsFragment){
				return ((CryptoNewsFragment) adapter.fragments[currentPosition]).scrollToTop();
			}
		}
		return false;
	}

	/**
	 * Keeps the checked sort only while the current page's table is after instrument entrance. If
	 * the current page is news or analysis, the cast throws, and the default comes back as well.
	 */
	public void resetSortLastIndex(){
		try {
			if(!((CryptoCurrencyFragment) adapter.fragments[currentPosition]).isAfterInstrumentEntrance()) {
				lastIndexChecked = DEFAULT_CRYPTO_SORT_POSITION;
			}
		} catch (Exception e){
			lastIndexChecked = DEFAULT_CRYPTO_SORT_POSITION;
		}
	}

	/**
	 * Needs an attached activity. The dialog is kept in cryptoSortDialog so that the row click
	 * handlers can dismiss it.
	 */
	public void showSortDialog(){

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View sortView = inflater.inflate(R.layout.sort_chooser, null);

		TextView cancelButton = (TextView) sortView.findViewById(R.id.tvCancelButton);

		cryptoSortDialog = new Dialog(getContext());
		cryptoSortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cryptoSortDialog.setContentView(sortView);

		cancelButton.setOnClickListener(v -> cryptoSortDialog.dismiss());

		ListView lv = (ListView) sortView.findViewById(R.id.lvSortsTypes);
		lv.setAdapter(new SortTypesAdapter());

		cryptoSortDialog.show();
	}

	private class SortTypesAdapter extends BaseAdapter{

		@Override
		public int getCount(){
			return SortType.values().length;
		}

		@Override
		public Object getItem(int position){
			return SortType.values()[position];
		}

		@Override
		public long getItemId(int position){
			// The ordinal equals the position, because the rows follow values() in order.
			return SortType.values()[position].ordinal();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			SortItemViewHolder viewHolder;
			// Standard view-holder recycling: a new row stores its holder in the tag, and a reused
			// row reads it back.
			if(convertView == null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.sort_item, parent, false);
				viewHolder = new SortItemViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else{
				viewHolder = (SortItemViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(meta.getTerm(SortType.values()[position].metaTerm));
			viewHolder.checkView.setChecked(position == lastIndexChecked);

			viewHolder.layout.setOnClickListener(v -> {
                // Sorts again only if another row is picked and the table already has a matrix
                // adapter. The cast assumes the current page is a CryptoCurrencyFragment. For
                // example, picking row 1 when 3 is checked stores 1, resets lazy loading, and then
                // sends "PERC1D_DN".
                if (lastIndexChecked != position && ((CryptoCurrencyFragment) adapter.fragments[currentPosition]).getMatrixTableAdapter() != null){
                    lastIndexChecked = position;

                    ((CryptoCurrencyFragment) adapter.fragments[currentPosition]).resetLazyLoading();
                    ((CryptoCurrencyFragment) adapter.fragments[currentPosition]).sendDataToServer(true, SortType.values()[position].serverName, false);

                    // The %PARAMETER% in the sorted-by term is replaced with the chosen sort
                    // label.
                    String msg = meta.getTerm(R.string.sorted_by_toaster).replace(SORT_TOAST_PARAMETER, meta.getTerm(SortType.values()[position].metaTerm));

                    mApp.showToast(rootView, msg);
                }

                // The dialog is dismissed and the analytics event is sent on every click,
                // including a click on the row that is already checked.
                cryptoSortDialog.dismiss();

				AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
				tracker.setCategory("Crypto");
				tracker.setAction("Sort");
				tracker.setLabel(SortType.values()[position].analyticsName);
				tracker.sendEvent();
			});

			return convertView;
		}
	}

    /**
     * Compares the current position with the logical first slot. If mApp is null, the check falls
     * back to index 0, as in LTR.
     */
    public boolean isFirstPage() {
        int firstPageIdx = 0;
        // get last position if the app is in RTL
        if (mApp != null && mApp.isRtl()) {
            firstPageIdx = adapter.fragments.length - 1;
        }
        return currentPosition == firstPageIdx;
    }

    /**
     * In RTL the target is the last index. An NPE from a pager that is not yet created is caught
     * and printed.
     */
    public void goToFirstPage() {
        // get last position if the app is in RTL
        int pagerPosition = 0;
        if (mApp.isRtl()) {
            pagerPosition = adapter.fragments.length - 1;
        }
        try {
            pager.setCurrentItem(pagerPosition);
            pager.dispatchSetSelected(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Reads the search flag of the table fragment. Any exception, including a null from
	 * getFirstFragment, gives false.
	 */
	public boolean isOnSearchMode(){
		try{
            if (mApp.isRtl()){
                return getFirstFragment().isOnSearchMode;
            }else {
                return getFirstFragment().isOnSearchMode;
            }
		}catch(Exception e){
			return false;
		}
	}


	/**
	 * Builds the pages from the screen metadata of entity 21, in server order. Screens with an
	 * unknown ID are skipped, and the list is reversed in RTL.
	 */
	public class CryptoPagerAdapter extends BaseFragmentPagerAdapter{

		String[] pagesNames;
		public BaseFragment[] fragments;
		private int tableIndex = -1;

		public CryptoPagerAdapter(FragmentManager supportFragmentManager){
			super(supportFragmentManager);

			final List<BaseFragment> fragmentsList = new ArrayList<>();
			final List<String> pagesNames = new ArrayList<>();

			//get json structure with screen metadata
			List<ScreenMetadata> screens = meta.getEntityScreens(21);
			for(ScreenMetadata screen : screens){
				if(screen.screen_ID == ScreenType.CRYPTOCURRENCY.getScreenId()){
					// Only the last table screen found is recorded as tableIndex.
					fragmentsList.add(new CryptoCurrencyFragment());
					// Index recorded in server order; remapped below when the list is reversed
					// for RTL.
					tableIndex = fragmentsList.size() - 1;
				} else if(screen.screen_ID == ScreenType.CRYPTOCURRENCY_NEWS.getScreenId()){
					fragmentsList.add(CryptoNewsFragment.newInstance(ScreenType.CRYPTOCURRENCY_NEWS.getScreenId(), screen.display_text));
				} else if(screen.screen_ID == ScreenType.CRYPTOCURRENCY_ANALYSIS.getScreenId()){
					fragmentsList.add(CryptoAnalysisFragment.newInstance(ScreenType.CRYPTOCURRENCY_ANALYSIS.getScreenId(), screen.display_text));
				} else {
					// A screen with an unmatched ID gets no page, so it gets no title either.
					continue;
				}
				// A title is added only for matched screens, so pagesNames lines up with
				// fragmentsList in server order.
				pagesNames.add(screen.display_text);
			}

            if (mApp.isRtl()){
				// Only the fragments are reversed. The titles stay in server order, and
				// getPageTitle mirrors the index instead.
				Collections.reverse(fragmentsList);
				// For example, with 3 pages and the table at 0, it becomes 2 − 0 = 2. With no
				// table screen it stays -1.
				if (tableIndex >= 0) tableIndex = fragmentsList.size() - 1 - tableIndex;
			}

			PAGES_COUNT = fragmentsList.size();
			this.fragments = fragmentsList.toArray(new BaseFragment[fragmentsList.size()]);
			this.pagesNames = pagesNames.toArray(new String[pagesNames.size()]);
		}

		@Override
		public int getCount(){
			return PAGES_COUNT;
		}

		@Override
		public Fragment getItem(int position){
			return fragments[position];
		}

		@Override
		public Parcelable saveState(){
			// No pager state is saved, so none is handed back when the pager is restored.
			return null;
		}

		@Nullable
		@Override
		public CharSequence getPageTitle(int position){

            // change text's position if the app is running in RTL
            // switching start and end menu item titles
            if (mApp.isRtl() && pagesNames.length > 1){
                // Mirrors the reverse applied to the fragments for any page count.
                position = pagesNames.length - 1 - position;
            }

			// For example, with three titles in RTL, position 0 shows pagesNames[2], which matches
			// the reversed fragments.
			return pagesNames[position];
		}

		@Nullable
		public CryptoCurrencyFragment getTableFragment(){

			// Returns null when the slot holds a fragment of another type.
			return fragments[tableIndex] instanceof CryptoCurrencyFragment ? (CryptoCurrencyFragment) fragments[tableIndex] : null;
		}

        /**
         * Used in the crash report written by onPageSelected.
         */
        public int getTableIndex() {
            return this.tableIndex;
        }

	}



}
