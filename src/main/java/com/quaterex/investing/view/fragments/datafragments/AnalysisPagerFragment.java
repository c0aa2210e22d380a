/*
 * Shows a swipeable pager of analysis screens and reports a screen visit to analytics whenever the
 * visible page changes, the fragment is unhidden, or it resumes after a pause. The inner adapter
 * builds one CryptoAnalysisFragment per screen from metadata and sets the starting page from the
 * default screen. In RTL mode it reverses page order and mirrors the start position. The page
 * listener, the back-press handler and the analytics call all share currentPosition. That field
 * must match the page the pager actually shows.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.controller.ActionBarHost;
import com.quaterex.investing.view.activities.SearchActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.view.adapters.BaseFragmentPagerAdapter;
import com.quaterex.investing.view.fragments.CryptoAnalysisFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import app.log.AppLogger;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.entities.ScreenMetadata;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class AnalysisPagerFragment extends BaseFragment implements ActionBarHost.ActionBarListener {

	public AnalysisPagerAdapter adapter;
	protected TabPageIndicator indicator;
	public View rootView;
	public ViewPager pager;
	public boolean isFromAlertCenter = false;
	/**
	 * Set first by the adapter constructor to the default screen's page, then by the page
	 * listener. Back handling and analytics both read it.
	 */
	private int currentPosition = 0;
	/**
	 * Written only by the adapter constructor, so it is zero until onCreateView has built the
	 * adapter.
	 */
	private int pagesCount = 0;
	// In case we got instruction to set pager to specific screen
	private int pushScreenId = -1;
	// Fire analytics on resume if needed
	private boolean needToFireAnalytics = false;

	public AnalysisPagerFragment() {
		// Required empty public constructor
	}

	@Override
	public View getBarManagerCustomView(ActionBarBuilder builder) {
		View view = null;
		if (builder != null) {
			try {
				// Item 1 is later cast to TextViewExtended to hold the title, so the order of this
				// array matters.
				int[] images = { -2, -1, R.drawable.btn_search };
				view = builder.initItems(images);

				for (int i = 0; i < builder.getItemsCount(); i++) {
					if (builder.getItemView(i) != null) {
						final int index = i;
						// Each listener checks the resource id of its slot when clicked. Slots
						// with other ids do nothing.
						builder.getItemView(i).setOnClickListener((View.OnClickListener) view1 -> {
							int resourseID = builder.getItemResourceId(index);

							switch (resourseID) {
								case R.drawable.btn_back:
									getActivity().finish();
									break;
								case R.drawable.btn_search:
									Intent searchIntent = SearchActivity.createIntent(getActivity());
									startActivity(searchIntent);
									break;
							}

						});
					}
				}
				((TextViewExtended) builder.getItemView(1)).setText(meta.getTerm(R.string.opinion_title));
			} catch (NullPointerException e) {
				// A missing item view or a null activity ends up here. Whatever view was built so
				// far is still returned, possibly null.
				e.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.analysis_pager_fragment;
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	public int getCount() {
		if (adapter != null) {
			return adapter.getCount();
		}
		return 0;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void goToPage(int position) {
		try {
			// Called before onCreateView, pager is null; the exception is caught and the call does
			// nothing.
			pager.setCurrentItem(position);
			pager.dispatchSetSelected(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getArguments() != null) {
			isFromAlertCenter = getArguments().getBoolean("isFromNotification");
		}

	}

	@Override
	public boolean onBackPressed() {
		// The "home" page is index 0 in LTR and the last index in RTL. Any other page jumps home
		// and consumes the back press; for example, in LTR on page 2 it goes to page 0 and returns
		// true.
		if ((mApp.isRtl() && currentPosition != pagesCount - 1) || (!mApp.isRtl() && currentPosition != 0)) {
			// change pager position
			int newPosition = 0;
			if (mApp.isRtl()) {
				newPosition = pagesCount - 1;
			}
			goToPage(newPosition);
			// Event must be handled.
			return true;
		} else {
			// In pager in first page, screen behave as regular
			return false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept for the fragment's lifetime, so the pager and adapter are
		// built once and reused on later view creations.
		if (rootView == null){
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			pager = (ViewPager) rootView.findViewById(R.id.pager);
			// The constructor reads metadata and sets currentPosition and pagesCount as side
			// effects, so it must run before any code that reads those fields.
			adapter = new AnalysisPagerAdapter(getChildFragmentManager());
			pager.setAdapter(adapter);

			indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);

			if (indicator != null) {
				indicator.setViewPager(pager);
				indicator.setHorizontalFadingEdgeEnabled(false);
				indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// Keeps back handling and analytics in step with swipes and tab taps.
						currentPosition = position;
						fireVisitAnalytics();
					}
				});

				if (getArguments() != null) {
					// A "screen_id" argument overrides the default page; -1 means none was given.
					pushScreenId = getArguments().getInt("screen_id", -1);
				}
				if (pushScreenId != -1) {
					// indexOf returns -1 when the id is not among the pages.
					pager.setCurrentItem(adapter.getPositionByScreenId(pushScreenId), false);
					// Landing on page 0 may not change the selection, so the listener cannot be
					// relied on; the visit is reported here instead.
					if (pager.getCurrentItem() == 0) {
						currentPosition = 0;
						fireVisitAnalytics();
					}
				} else if (currentPosition > 0) {
					pager.setCurrentItem(currentPosition, false);
				} else {
					if (mApp.isRtl()) {
						// With position 0 in RTL, the start page is the last index, matching the
						// reversed order.
						pager.setCurrentItem(adapter.getCount() - 1, false);
					} else {
						//Fire initial visit analytics
						fireVisitAnalytics();
					}
				}
			}
		}


		return rootView;
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
		// Ad targeting tags each request with the analysis entity code.
		adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.ANALYSIS.getServerCode());
	}

	@Override
	public void onHiddenChanged(boolean isHidden){
		super.onHiddenChanged(isHidden);
		// Reports a visit when the fragment is shown again after being hidden.
		if (!isHidden){
			fireVisitAnalytics();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks that the next resume should report a visit.
		needToFireAnalytics = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		//Report screen visit
		mApp.setCurrentEntityType(EntitiesTypesEnum.ANALYSIS.getServerCode());

		// The flag is cleared even when fireVisitAnalytics found no screen name, so each pause
		// leads to at most one attempt.
		if (needToFireAnalytics) {
			fireVisitAnalytics();
			needToFireAnalytics = false;
		}
	}

	private void fireVisitAnalytics() {
		// The adapter keeps names in the same order as the pages, RTL reversal included, so
		// currentPosition indexes the name directly.
		String screenName = adapter.getAnalyticsScreenName(currentPosition);
		if (!TextUtils.isEmpty(screenName)) {
			AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(getActivity());
			analyticsTracker.setScreenName(screenName);
			analyticsTracker.sendScreenView();
			needToFireAnalytics = false;
		} else {
			// An empty name from metadata is only logged, along with the page's screen id;
			// needToFireAnalytics stays as it was.
			AppLogger.tag("Analytics").debug("No Screen name in metaData for screen id: "+adapter.screenIds.get(currentPosition));
		}
	}

	/**
	 * Holds parallel lists of fragments, screen ids and analytics names that share page order.
	 * Titles are kept in metadata order and mapped in getPageTitle.
	 */
	public class AnalysisPagerAdapter extends BaseFragmentPagerAdapter {

		public String[] pagesNames;
		public CryptoAnalysisFragment[] fragments;
		public ArrayList<Integer> screenIds;

		//Analytics names of screens in pager
		private LinkedList<String> analyticsScreenNames = new LinkedList<>();

		private AnalysisPagerAdapter(FragmentManager fm) {
			super(fm);
			ArrayList<CryptoAnalysisFragment> fragments = new ArrayList<>();
			ArrayList<String> titles = new ArrayList<>();
			screenIds = new ArrayList<>();
			int index = 0;
			// Each metadata screen becomes one page, and its default flag picks the start index.
			// If several screens are marked default, the last one wins.
			for (ScreenMetadata sD : meta.getEntityScreens(4)) {
				fragments.add(CryptoAnalysisFragment.newInstance(sD.screen_ID, sD.display_text));
				titles.add(sD.display_text);
				screenIds.add(sD.screen_ID);
				analyticsScreenNames.add(sD.sml_link);
				if (sD.screen_is_default) {
					currentPosition = index;
				}
				index++;
			}

			if (mApp.isRtl()) {
				Collections.reverse(fragments);
				Collections.reverse(screenIds);
				Collections.reverse(analyticsScreenNames);
				// Mirrors the default index into reversed order; with 4 pages and default index 1,
				// the start page becomes 2.
				currentPosition = fragments.size() - 1 - currentPosition;
			}

			pagesCount = fragments.size();
			this.fragments = fragments.toArray(new CryptoAnalysisFragment[fragments.size()]);
			pagesNames = titles.toArray(new String[titles.size()]);
		}

		@Override
		public int getCount() {
			return pagesCount;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// RTL
			if (mApp.isRtl() && pagesNames.length > 1) {
				// Titles were not reversed with the pages, so RTL position p reads title
				// pagesCount-1-p. With 3 pages, position 0 shows title 2. Both branches apply the
				// same formula.
				if (position == 0) {
					position = pagesCount - 1;
				} else {
					position = pagesCount - 1 - position;
				}
			}

			return pagesNames[position];
		}

		/**
		 * Get Pager position from backend screen id
		 *
		 * @param screenId
		 * @return position
		 */
		public int getPositionByScreenId(int screenId) {
			// Returns -1 when no page has this screen id.
			return screenIds.indexOf(screenId);
		}

		/**
		 * Get analytics name of screen at pager position
		 *
		 * @param position
		 * @return Analytics name of screen in pager
		 */
		public String getAnalyticsScreenName(int position){
			// Throws IndexOutOfBoundsException when position is outside the page range.
			return analyticsScreenNames.get(position);
		}
	}
}
