/*
 * Shows broker lists in a tabbed pager built from one screen request. On first view creation it
 * shows a spinner and calls refreshData, whose callback fills the type, name and analytics lists
 * through createTypesLists, builds BrokersPagerAdapter, attaches it to the pager and indicator,
 * and hides the spinner. Page selections reported by BrokersPagerFragmentPageChangeListener update
 * currentPosition, which fireAnalytics and onItemClicked use to pick the analytics name. onPause
 * cancels a pending request and onResume reissues it while no adapter exists. In right-to-left
 * layouts the pages and analytics names are reversed, so the overview page comes last.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.data.entities.BrokerSection;
import com.quaterex.investing.data.entities.Brokers;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrokersPagerFragment extends BaseFragment implements BrokersListFragment.PagerListener, FragmentCallbacks.AdCallbacks {

	View rootView;
	BrokersPagerAdapter adapter;
	ViewPager pager;
	TabPageIndicator indicator;
	RelativeLayout noData;
	RelativeLayout spinner;

	List<String> names;
	public List<Long> types;
	List<BrokerSection> brokersTypes;

	private Call<ScreenDataResponse> request;

	ArrayList<Brokers> overviewBrokersData;

	// currently selected pager page, -1 before any selection
	public int currentPosition = -1;

	@Override
	public int getFragmentLayout() {
		return R.layout.category_pager_fragment;
	}

	private BrokersListFragment.PagerListener pagerListener = this;
	public int defaultPosition = -1;
	private List<String> analyticsScreenNames;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// rootView survives view recreation, so inflation and the first request happen once per
		// fragment instance.
		if (rootView == null) {
			// Inflate the layout for this fragment
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			noData = (RelativeLayout) rootView.findViewById(R.id.no_data);
			noData.setVisibility(View.GONE);

			pager = (ViewPager) rootView.findViewById(R.id.pager);
			indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
			spinner = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
			spinner.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.GONE);
			requestForBrokersData();
		}
		return rootView;
	}

	private void requestForBrokersData() {
		refreshData(0);
	}

	@Override
	public void onItemClicked(String itemName) {
		// send analytics screen
		ScreenNameBuilder screenName = new ScreenNameBuilder();
		// The screen name is composed of "Top Brokers", the current page's analytics name and the
		// clicked item's name.
		screenName.add("Top Brokers");
		// Position -1 means nothing has been selected yet, and it maps to the default page's
		// analytics name.
		screenName.add(analyticsScreenNames.get(currentPosition == -1 ? defaultPosition : currentPosition));
		screenName.add(itemName);

		new Tracking(getActivity()).setScreenName(screenName.toString()).sendScreen();
	}

	/**
	 * The parent container's ad is hidden while this fragment is started and shown again in
	 * onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((Container) getParentFragment()).handleAdVisibility(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// All four conditions together mean onPause cancelled the request before any response
		// arrived and nothing has been shown yet, so the load is retried.
		if (adapter == null && request == null && spinner != null && spinner.getVisibility() == View.VISIBLE) {
			requestForBrokersData();
		}
		fireAnalytics();
	}

	@Override
	public void onStop() {
		super.onStop();
		((Container) getParentFragment()).handleAdVisibility(true);
	}

	public class BrokersPagerAdapter extends AppFragmentStatePagerAdapter {

		private List<BaseFragment> screens;
		private List<Long> screenTypes;
		private List<String> screenNames;
		private int screensCount = 0;

		public BrokersPagerAdapter(FragmentManager fm, List<Long> screenTypesList, List<String> names) {
			super(fm);

			this.screenTypes = screenTypesList;
			this.screenNames = names;

			screens = new ArrayList<>();

			// A single section gets no overview page; otherwise page 0 is an overview and each
			// section follows it, so 3 section types give 4 pages.
			if (screenTypes.size() == 1) {
				screensCount = screenTypes.size();
			} else {
				screensCount = screenTypes.size() + 1;
			}

			for (int i = 0; i < screensCount; i++) {
				Bundle args = new Bundle();

				if (screensCount == 1) {
					args.putBoolean("BROKER_ITEM_TYPES", false);
					// The Long section type is passed to the list fragment as an int through its
					// decimal string.
					args.putInt("BROKERS_SECTION_ID", Integer.parseInt("" + screenTypesList.get(i)));
				} else {

					// The tab indicator appears only when there is more than one page.
					indicator.setVisibility(View.VISIBLE);
					if (i == 0) {
						args.putBoolean("BROKER_ITEM_TYPES", true);
					} else {
						args.putBoolean("BROKER_ITEM_TYPES", false);
						// i - 1 skips the overview page at index 0, so page 1 gets section type 0.
						args.putInt("BROKERS_SECTION_ID", Integer.parseInt("" + screenTypesList.get(i - 1)));
					}
				}

				BrokersListFragment fragment = new BrokersListFragment();
				fragment.setPagerListener(pagerListener);
				fragment.setArguments(args);
				screens.add(fragment);
			}

			// Reversing puts the overview page last, and defaultPosition follows it: with 4 pages
			// it becomes 3, and the response callback then selects it.
			if (mApp.isRtl()) {
				Collections.reverse(screens);
				defaultPosition = screens.size() - 1;
			} else {
				defaultPosition = 0;
			}
		}

		@Override
		public int getCount() {
			return screensCount;
		}

		@Override
		public Fragment getItem(int position) {
			return screens.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// In right-to-left order the last position is the overview title and the others are
			// read backwards; with 3 names, position 0 shows names[2] and position 3 shows term
			// 22.
			if (mApp.isRtl()) {
				if (position == screenNames.size()) {
					return meta.getTerm(String.valueOf(22));
				} else {
					return screenNames.get(screenNames.size() - 1 - position);
				}
			} else {
				if (position == 0) {
					return meta.getTerm(String.valueOf(22));
				} else {
					return screenNames.get(position - 1);
				}
			}
		}
	}

	// filling types lists with service response
	final void createTypesLists(List<BrokerSection> brokerSection) {
		types = new ArrayList<>();
		names = new ArrayList<>();
		analyticsScreenNames = new ArrayList<>();
		// "Overview" goes first so indexes match the page order. Sections A and B give [Overview,
		// A, B], or [B, A, Overview] after the right-to-left reversal, which mirrors the reversed
		// pages.
		analyticsScreenNames.add("Overview");

		for (BrokerSection brokerSectionData : brokerSection) {
			types.add(brokerSectionData.type);
			names.add(brokerSectionData.name);
			analyticsScreenNames.add(brokerSectionData.ga_name);

		}

		if (mApp.isRtl()) {
			Collections.reverse(analyticsScreenNames);
		}

	}

	public void refreshData(int sectionId) {
		String screenID = ScreenType.BROKERS.getScreenId() + "";
		Map<String, String> request_params = new HashMap<>();
		request_params.put("screen_ID", screenID);
		request_params.put("newbrokers", String.valueOf(1));

		// 0 and -1 both mean no particular section. requestForBrokersData passes 0, so the section
		// parameter is left out.
		if (sectionId != 0 && sectionId != -1) {
			request_params.put("section", String.valueOf(sectionId));
		}

		RequestClient requestClient = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);
		// The call is kept in request so onPause can cancel it and onResume can tell that it was
		// cancelled.
		request = requestClient.getScreen(request_params);
		request.enqueue(new Callback<ScreenDataResponse>() {

			@Override
			public void onResponse(Call<ScreenDataResponse> request, Response<ScreenDataResponse> response) {
				if (response.isSuccessful()) {

					ScreenDataResponse data = response.body();
					// Only the first entry of the response data is read. Its brokers and type map
					// stay in fields that the getters below expose.
					overviewBrokersData = data.data.get(0).screen_data.brokers_data;
					brokersTypes = data.data.get(0).screen_data.brokers_type_map;
					createTypesLists(brokersTypes);
					adapter = new BrokersPagerAdapter(getChildFragmentManager(), types, names);
					pager.setAdapter(adapter);
					// defaultPosition is only set inside the adapter constructor, so this must
					// come after the adapter is built.
					pager.setCurrentItem(defaultPosition);
					indicator.setViewPager(pager);
					indicator.setOnPageChangeListener(new BrokersPagerFragmentPageChangeListener(BrokersPagerFragment.this));
					spinner.setVisibility(View.GONE);
				} else {
					spinner.setVisibility(View.GONE);
					rootView.findViewById(R.id.no_such_data).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.no_such_data_text1)).setText(getString(R.string.network_error));
				}
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
				// A failure with the message "Canceled" is skipped. This leaves the spinner
				// visible, which is one of the conditions onResume checks before it retries.
				if (t != null && !TextUtils.equals(t.getMessage(), "Canceled")) {
					spinner.setVisibility(View.GONE);
					rootView.findViewById(R.id.no_such_data).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.no_such_data_text1)).setText(getString(R.string.network_error));
				}
			}
		});

	}

	List<BrokerSection> getBrokersTypes() {
		return brokersTypes;
	}

	ArrayList<Brokers> getOverviewBrokersData() {
		return overviewBrokersData;
	}

	@Override
	public void goToPage(int position) {
		// A NullPointerException here, such as from a pager not yet created, is caught and printed
		// instead of propagating.
		try {
			pager.setCurrentItem(position);
			pager.dispatchSetSelected(true);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}

	@Override
	public boolean onBackPressed() {
		// If any page other than the overview is showing, back goes to the overview and is
		// consumed. The overview is the last index in right-to-left layouts and index 0 otherwise.
		if ((mApp.isRtl() && adapter != null && pager.getCurrentItem() != adapter.getCount() -1 ) || (!mApp.isRtl() && pager.getCurrentItem() != 0)) {
			pager.setCurrentItem(defaultPosition);
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		// Clearing request after cancelling lets onResume's null check see that no request is
		// pending.
		if (request != null) {
			request.cancel();
			request = null;
		}
		super.onPause();
	}

	final void fireAnalytics() {
		ScreenNameBuilder screenName = new ScreenNameBuilder();
		screenName.add("Top Brokers");

		// Before the lists are built, before any page is selected, or for an index outside the
		// list, the screen is reported as "Overview".
		if (analyticsScreenNames == null || ((currentPosition >= analyticsScreenNames.size()) || currentPosition < 0)) {
			screenName.add("Overview");
		} else {
			screenName.add(analyticsScreenNames.get(currentPosition == -1 ? 0 : currentPosition));
		}

		new Tracking(getActivity()).setScreenName(screenName.toString()).sendScreen();
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
		// The ad request is tagged with the brokers directory server code, then with the app-wide
		// targeting when mApp is set.
		adRequestBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode() + "");
		if (mApp != null) {
			mApp.addAdTargeting(adRequestBuilder);
		}
	}

}
