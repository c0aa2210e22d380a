/*
 * Holds a tabbed pager with one NewsGridFragment for each news screen in the metadata, except
 * forex and cryptocurrency; in right-to-left layouts the order is reversed, so the default tab is
 * the last one. The inner adapter builds the fragments, screen ids and analytics names as parallel
 * lists, in pager order. screenCurrPos follows the selected page and is used for visit analytics,
 * saving the last screen on pause, back handling and refresh. onCreateView picks the first page in
 * this order: the pushed screen_id argument, then the saved last screen, then the current
 * position, then the default.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investingCN.R;
import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsPagerFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks, FragmentCallbacks.TabsCallbacks {

	public ViewPager screenPager;
	protected TabPageIndicator indicator;
	private NewsPagerAdapter adapter;
	public View rootView;
	/**
	 * Indexed by pager position, like adapter.fragments and analyticsScreenNames; the adapter
	 * constructor fills it.
	 */
	public List<Integer> screenIds = new ArrayList<>(); //to refer to actual screen id
	private int screenCurrPos = 0;
	private int pagesCount = 0;

	/**
	 * Screen id taken from the arguments and applied only once, after which it goes back to -1.
	 */
	private int pushScreenId = -1;

	/**
	 * Set on pause so the visit is sent again on resume.
	 */
	private boolean needToFireAnalytics = false;


	/**
	 * fires analytics visit event for the screen of the current page
	 */
	private void fireVisitAnalytics() {

		// A null or empty name (a position beyond the list, or a screen with no link) means
		// nothing is sent; the flag is cleared only after a send.
		String screenName = adapter.getAnalyticsScreenName(screenCurrPos);

		if (!TextUtils.isEmpty(screenName)) {
			Bundle data = new Bundle();
			data.putString("screen_id", screenIds.get(screenCurrPos) + "");
			data.putString("screen_url", screenName);

			new Tracking(getActivity()).setScreenName(screenName)
					.addFirebaseEvent("general_screenView", data)
					.sendScreen();

			needToFireAnalytics = false;

		} else if (screenIds != null && screenIds.size() > 0 && screenIds.size() >= screenCurrPos) {
			timber.log.Timber.tag("Analytics").e("No Screen name in metaData for screen id: %s", screenIds.get(screenCurrPos));
		}
	}

	/**
	 * Get the screen position in the list by the screen id
	 *
	 * @param screenId - id of the screen
	 * @return the position or -1 if it does'nt exists.
	 */
	public int getCategoryScreenIndex(long screenId) {
		try {
			// Returns -1 when the id is not in the list; the id is cut to int to match the stored
			// Integer values.
			return screenIds.indexOf((int) screenId);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int getCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	public int getCurrentPosition() {
		return screenPager == null ? 0 : screenPager.getCurrentItem();
	}

	/**
	 * return the default position, the last tab in case of rtl
	 */
	public int getDefaultPos() {
		// The lists are reversed in right-to-left layouts, so the default is the last index: with
		// 5 tabs, position 4.
		return (mApp != null && mApp.isRtl() && adapter != null && adapter.fragments != null) ? adapter.fragments.length - 1 : 0;
	}

	public void goToPage(int destArticleIndex) {
		if (screenPager == null || screenIds == null) return;

		// Positions outside the list, such as -1 from getCategoryScreenIndex, are ignored.
		if (destArticleIndex >= 0 && destArticleIndex < screenIds.size()) {
			screenPager.setCurrentItem(destArticleIndex);
			screenPager.dispatchSetSelected(true);
		}
	}

	@Override
	public boolean onBackPressed() {
		// The first back press returns to the default tab and is consumed; on the default tab it
		// returns false so the caller handles it.
		if (getCurrentPosition() == getDefaultPos()) {
			return false;
		} else {
			goToPage(getDefaultPos());
			return true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			mApp.setCurrentEntityType(EntitiesTypesEnum.NEWS.getServerCode());
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			screenPager = rootView.findViewById(R.id.pager);

			// The adapter constructor fills screenIds and screenCurrPos, which the page choice
			// below depends on.
			adapter = new NewsPagerAdapter(getChildFragmentManager());
			screenPager.setAdapter(adapter);

			indicator = rootView.findViewById(R.id.indicator);
			if (indicator != null) {
				indicator.setViewPager(screenPager);

				indicator.setHorizontalFadingEdgeEnabled(false);

				indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						screenCurrPos = position;
						if (AppUtils.isTablet) {
							AppUtils.lastPagePosition = position;
						}
						fireVisitAnalytics();
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

				if ((pushScreenId == -1) && (getArguments() != null)) {
					pushScreenId = getArguments().getInt("screen_id", -1);
				}

				// first check if a push screen id exists, otherwise fall back to the last screen
				if (pushScreenId != -1) {
					// An unknown pushed id gives -1, which goToPage ignores.
					goToPage(getCategoryScreenIndex(pushScreenId));
					pushScreenId = -1;
				} else if (getCategoryScreenIndex(mApp.getLastScreen()) != -1) {
					goToPage(getCategoryScreenIndex(mApp.getLastScreen()));
				} else if (screenCurrPos > 0) {
					goToPage(screenCurrPos);
				} else {
					if (mApp.isRtl()){
						screenPager.setCurrentItem(adapter.getCount()-1, false);
					} else {
						// In left-to-right layouts the pager already shows position 0, so no page
						// change happens and the visit is sent here.
						fireVisitAnalytics();
					}
				}
			}
		} else {
			// On view re-creation, the visit is sent again and the current grid reloads.
			fireVisitAnalytics();
			refreshNewsList();
		}

		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.category_pager_fragment_with_view_pager;
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder dfpAdRequestBuilder) {
		dfpAdRequestBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.NEWS.getServerCode() + "");
	}

	@Override
	public void onPause() {
		super.onPause();
		// This saved id is the fallback page the next time onCreateView runs.
		if (screenIds != null && screenCurrPos < screenIds.size()) {
			mApp.setLastScreen(screenIds.get(screenCurrPos));
		}
		needToFireAnalytics = true;
	}

	@Override
	public void onResetPagerPosition() {
		goToPage(getDefaultPos());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needToFireAnalytics) {
			fireVisitAnalytics();
		}
	}

	@Override
	public boolean onScrollToTop() {
		// Checks the index before handing the scroll to the current grid.
		if (adapter != null && adapter.fragments != null && adapter.fragments.length > getCurrentPosition()) {
			return adapter.fragments[getCurrentPosition()].scrollToTop();
		}
		return false;
	}

	public void refreshNewsList() {
		if (adapter != null && screenCurrPos >= 0 && adapter.fragments != null && adapter.fragments.length > screenCurrPos) {
			NewsGridFragment fragment = adapter.fragments[screenCurrPos];
			if (fragment != null && fragment.isAttached) {
				fragment.refreshData();
			}
		}
	}

	public class NewsPagerAdapter extends AppFragmentStatePagerAdapter {

		public String[] pagesNames;
		public NewsGridFragment[] fragments;
		private LinkedList<String> analyticsScreenNames = new LinkedList<>();

		public String getAnalyticsScreenName(int pos) {
			// Returns null for positions beyond the list, which fireVisitAnalytics treats as
			// having no name.
			if (pos >= analyticsScreenNames.size()) return null;
			else return analyticsScreenNames.get(pos);
		}

		private NewsPagerAdapter(FragmentManager fm) {
			super(fm);

			List<NewsGridFragment> fragmentsList = new ArrayList<>();
			List<String> titles = new ArrayList<>();
			int index = 0;

			// index counts only the kept screens, so the default screen's index matches its pager
			// position.
			for (ScreenMetadata screen : meta.getEntityScreens(2)) {
				if (screen.screen_ID != ScreenType.NEWS_FOREX.getScreenId() && screen.screen_ID != ScreenType.NEWS_CRYPTOCURRENCY.getScreenId()) {
					fragmentsList.add(NewsGridFragment.newInstance(screen.screen_ID, screen.display_text));
					titles.add(screen.display_text);
					screenIds.add(screen.screen_ID);
					analyticsScreenNames.add(screen.sml_link);
					if (screen.screen_is_default) {
						screenCurrPos = index;
					}
					index++;
				}
			}

			// Fragments, ids and analytics names are reversed, but titles are not; getPageTitle
			// mirrors the position instead. The default position is mirrored as well: index 1 of 4
			// becomes 2.
			if (mApp.isRtl()) {
				Collections.reverse(fragmentsList);
				Collections.reverse(screenIds);
				Collections.reverse(analyticsScreenNames);
				screenCurrPos = fragmentsList.size() - 1 - screenCurrPos;
			}
			pagesCount = fragmentsList.size();
			fragments = fragmentsList.toArray(new NewsGridFragment[fragmentsList.size()]);
			pagesNames = titles.toArray(new String[titles.size()]);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Mirrors the position into the unreversed titles: with 4 pages, position 0 reads
			// title 3 and position 1 reads title 2.
			if (mApp.isRtl() && pagesNames.length > 1) {
				if (position == 0) {
					position = pagesCount - 1;
				} else {
					position = pagesCount - 1 - position;
				}
			}
			return pagesNames[position];
		}

		@Override
		public int getCount() {
			return pagesCount;
		}
	}
}
