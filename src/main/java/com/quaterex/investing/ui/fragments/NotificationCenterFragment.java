/*
 * Hosts a tabbed pager of notification list pages, one per alert category, and keeps the action
 * bar's alerts-feed badge in step with the selected page. onCreateView builds three lists in the
 * same order: fragmentsList, screenAnalyticNames and screenTitles. They are reversed together for
 * right-to-left layouts, so one pager position indexes all three. onPause marks the pager for
 * rebuilding and detaches the page listener; onResume then runs initPager, which attaches a fresh
 * adapter, restores lastPosition, reapplies edit mode and re-adds the listener. The listener, back
 * handling and badge logic all act on the page at the pager's current item.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationCenterFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks {

	/**
	 * Category codes equal to the values passed to newInstance below; a page's pager position can
	 * differ from its code because pages may be skipped or reversed.
	 */
	public static final int INSTRUMENTS = 0;
	public static final int EARNINGS = 1;
	public static final int ECONOMIC_EVENTS = 2;
	public static final int AUTHORS = 3;

	/**
	 * Request code checked in onActivityResult; a RESULT_OK result with it opens the author
	 * profile with the returned extras.
	 */
	public static final int AUTHOR_LIST_CLICK_RESULTS = 10;

	private View rootView;
	public ViewPager pager;
	public NotificationAlertsPagerAdapter adapter;

	/**
	 * Parallel to fragmentsList and screenTitles: entry i is the analytics name for pager position
	 * i.
	 */
	public ArrayList<String> screenAnalyticNames = new ArrayList<>();
	public ArrayList<NotificationsListFragment> fragmentsList = new ArrayList<>();
	private ArrayList<String> screenTitles = new ArrayList<>();
	private CustomPageListener customPageListener;
	/**
	 * Set by onPause so the next initPager builds a new adapter; it stays false on the first
	 * resume because onCreateView has already set one.
	 */
	public boolean isResumeFromPause = false;
	/**
	 * Last selected pager position, updated on page selection and in onCreateView; -1 means none
	 * recorded yet, and initPager then skips restoring it.
	 */
	public int lastPosition = -1;

	/**
	 * Count last used to size the badge; layout params change only when the count crosses the
	 * 99/100 boundary or starts from 0.
	 */
	private int previousCounterSum = 0;

	@Override
	public int getFragmentLayout() {
		return R.layout.notification_center_fragment;
	}

	@Override
	public void onResume() {
		super.onResume();


		// initPager runs before the analytic so the position sent reflects any restored or
		// earnings-requested page.
		initPager();

		sendStartScreenAnalytic(pager.getCurrentItem());
	}



	/**
	 * The Instruments page is always first, and the other three depend on the limited-version
	 * check and on meta.existMmt. Example: a non-limited build with only the calendar flag gives
	 * [Instruments, Economic Events], which becomes [Economic Events, Instruments] in RTL.
	 */
	private void initFragments() {
		fragmentsList.add(NotificationsListFragment.newInstance(0));
		screenAnalyticNames.add("Instruments");
		screenTitles.add(meta.getTerm(R.string.alerts_Instruments));

		if (!AppUtils.isLimitedVersion()) {
			if (meta.existMmt(R.string.mmt_earnings_calendar)) {
				fragmentsList.add(NotificationsListFragment.newInstance(1));
				screenAnalyticNames.add("Earnings");
				screenTitles.add(meta.getTerm(R.string.earnings));
			}

			if (meta.existMmt(R.string.mmt_calendar)) {
				fragmentsList.add(NotificationsListFragment.newInstance(2));
				screenAnalyticNames.add("Economic Events");
				screenTitles.add(meta.getTerm(R.string.alerts_economic_events));
			}

			if (meta.existMmt(R.string.mmt_analysis)) {
				fragmentsList.add(NotificationsListFragment.newInstance(3));
				screenAnalyticNames.add("Authors");
				screenTitles.add(meta.getTerm(R.string.alerts_author));
			}
		}
		// All three lists are reversed together so their indices stay aligned.
		if (mApp.isRtl()) {
			Collections.reverse(fragmentsList);
			Collections.reverse(screenAnalyticNames);
			Collections.reverse(screenTitles);
		}
	}

	/**
	 * Shows the alerts-feed item only when the feature is enabled, no save button is visible, and
	 * either there is no adapter yet or the current page's isNeedToSignInOrNotificationsOff is
	 * false; it then updates the unread badge.
	 */
	public void checkIfNeedShowAlertFeedButton(ActionBarManager actionBarManager) {
		if (mApp.isAlertsFeedEnabled()) {
			// Hide the alerts feed button while the save button is shown
			if (actionBarManager.getItemViewById(R.drawable.btn_save) != null && actionBarManager.getItemViewById(R.drawable.btn_save).getVisibility() == View.VISIBLE) {
				actionBarManager.changeVisibilityActionItem(R.layout.alerts_feed_layout, View.GONE);
			} else {
				if (adapter != null && adapter.getCurrentFragment().isNeedToSignInOrNotificationsOff) {
					actionBarManager.changeVisibilityActionItem(R.layout.alerts_feed_layout, View.GONE);
				} else {
					actionBarManager.changeVisibilityActionItem(R.layout.alerts_feed_layout, View.VISIBLE);
					// Set counter
					int counterSum = mApp.getAlertsFeedCounter();
					if (counterSum > 0) {
						Button unreadCountBadge = (Button) actionBarManager.getItemViewById(R.layout.alerts_feed_layout).findViewById(R.id.number_of_unreaded);
						unreadCountBadge.setVisibility(View.VISIBLE);

						String counterValue;
						// Counts above 99 are capped in the text, so 150 shows as "99+" and 42 as
						// "42".
						if (counterSum > 99) {
							counterValue = "99+";
						} else {
							counterValue = counterSum + "";
						}
						unreadCountBadge.setText(counterValue);


						// Size and margins are reset only on a transition: going from 99 or less
						// to above 99 picks the 18dp badge, and going from 0 or 100+ to under 100
						// picks the 12dp one. Example: previous 0 and now 5 takes the second
						// branch; previous 5 and now 7 changes only the text and leaves
						// previousCounterSum at 5.
						if (previousCounterSum <= 99 && counterSum > 99) {
							// Counter pins and size
							RelativeLayout.LayoutParams params;
							params = (RelativeLayout.LayoutParams) unreadCountBadge.getLayoutParams();
							params.width = AppUtils.dpToPx(getContext(), 18);
							params.height = AppUtils.dpToPx(getContext(), 18);
							params.setMargins(AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 3.5f), 0, 0);
							unreadCountBadge.setLayoutParams(params);

							previousCounterSum = counterSum;
						} else if ((previousCounterSum >= 100 || previousCounterSum == 0) && counterSum < 100) {
							// Counter pins and size
							RelativeLayout.LayoutParams params;
							params = (RelativeLayout.LayoutParams) unreadCountBadge.getLayoutParams();
							params.width = AppUtils.dpToPx(getContext(), 12);
							params.height = AppUtils.dpToPx(getContext(), 12);
							params.setMargins(AppUtils.dpToPx(getContext(), 24), AppUtils.dpToPx(getContext(), 6.5f), 0, 0);
							unreadCountBadge.setLayoutParams(params);

							previousCounterSum = counterSum;
						}
					} else {
						// A zero or negative count hides the badge and records the value, so the
						// next positive count takes the small-badge branch; a failed view lookup
						// is only printed.
						try {
							View unreadCountBadge = actionBarManager.getItemViewById(R.layout.alerts_feed_layout).findViewById(R.id.number_of_unreaded);
							unreadCountBadge.setVisibility(View.GONE);
							previousCounterSum = counterSum;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Runs on each resume; after a pause the pager gets a new adapter over the same fragmentsList
	 * instances.
	 */
	public void initPager() {
		// Bind pager and set adapter
		if (isResumeFromPause) {
			adapter = new NotificationAlertsPagerAdapter(getChildFragmentManager());
			pager.setAdapter(adapter);
			isResumeFromPause = false;
		}

		// The position is restored before the edit-mode check, so that check looks at the restored
		// page.
		if (lastPosition >= 0) {
			pager.setCurrentItem(lastPosition);
		}

		if (adapter.getCurrentFragment().isInEditMode) {
			setDeleteModeOn();
		}

		boolean isFromEarning = false;
		if (getArguments() != null) {
			isFromEarning = getArguments().getBoolean("isFromEarning", false);
		}

		// The Earnings page is located by its title text; if that page was not created, indexOf
		// gives -1 and the pager stays where it is.
		int position = screenTitles.indexOf(meta.getTerm(R.string.earnings));
		if (isFromEarning && position != -1) {
			pager.setCurrentItem(position);
		}

		// Paired with the removal in onPause, so the listener is detached while paused.
		pager.addOnPageChangeListener(customPageListener);
	}

	public void setDeleteModeOn() {
		adapter.getCurrentFragment().editMode();
	}

	/**
	 * view pager listener that leaves edit mode and tracks the selected page
	 */
	public class CustomPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// A page switch drops edit mode and asks the list adapter to restore rows, so the
			// options menu is rebuilt afterwards.
			adapter.getCurrentFragment().disableEditMode();
			adapter.getCurrentFragment().adapter.restoreIfHaveNoDeleted();

			lastPosition = position;
			sendStartScreenAnalytic(position);
			getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * The screen name is "Alert Center" followed by the name at this position, so the position
	 * must lie within screenAnalyticNames.
	 */
	public void sendStartScreenAnalytic(int position) {
		final ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
		screenNameBuilder.add("Alert Center");
		screenNameBuilder.add(screenAnalyticNames.get(position));
		new Tracking(getActivity()).setScreenName(screenNameBuilder.toString()).sendScreen();
	}

	public void setNormalMode() {
		adapter.getCurrentFragment().disableEditMode();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Flags that initPager must recreate the adapter on the next resume.
		isResumeFromPause = true;
		pager.removeOnPageChangeListener(customPageListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and AUTHOR_LIST_CLICK_RESULTS is the only request
		// code acted on.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case AUTHOR_LIST_CLICK_RESULTS: {
				moveTo(FragmentTag.AUTHOR_PROFILE_PAGER_FRAGMENT_TAG, data.getExtras());
				break;
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		NotificationsListFragment currentFragmentClicked = adapter.getCurrentFragment();
		if (currentFragmentClicked.isInEditMode) {
			setNormalMode();
			return true;
		} else {
			if (mApp.isRtl()) {
				if (pager.getCurrentItem() == adapter.getCount() - 1) {
					return false;
				} else {
					pager.setCurrentItem(adapter.getCount() - 1);
					return true;
				}
			} else {
				if (pager.getCurrentItem() == 0) {
					return false;
				} else {
					pager.setCurrentItem(0);
					return true;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// View and page lists are built only once and reused when the view is recreated, so
		// initFragments never appends duplicates.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			initFragments();

			pager = (ViewPager) rootView.findViewById(R.id.center_pager);
			adapter = new NotificationAlertsPagerAdapter(getChildFragmentManager());
			pager.setAdapter(adapter);

			customPageListener = new CustomPageListener();
			TabPageIndicator ind = (TabPageIndicator) rootView.findViewById(R.id.indicator);
			if (ind != null) {
				ind.setViewPager(pager);
				ind.setHorizontalFadingEdgeEnabled(false);
			}
			// Keeps three pages on each side of the current one alive, which covers all four
			// possible pages from any position.
			pager.setOffscreenPageLimit(3);

			// RTL starts on the last position, which holds the Instruments page after reversal.
			if (mApp.isRtl()) {
				pager.setCurrentItem(fragmentsList.size() - 1);
			}
		}
		// Recorded on every view creation so initPager can restore it on resume.
		lastPosition = pager.getCurrentItem();
		return rootView;
	}

	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder adRequest) {
		// Ad requests from this screen are tagged with the alerts-center server code.
		adRequest.addCustomTargeting("MMT_ID", EntitiesTypesEnum.ALERTS_CENTER.getServerCode() + "");
	}

	/**
	 * Pages come straight from fragmentsList, so getItem hands back the same instances each time
	 * rather than creating new ones.
	 */
	public class NotificationAlertsPagerAdapter extends FragmentPagerAdapter {

		private NotificationAlertsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragmentsList.get(pos);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		/**
		 * get current fragment instance by pager's position
		 */
		public NotificationsListFragment getCurrentFragment() {
			return fragmentsList.get(pager.getCurrentItem());
		}

		/**
		 * get the title of the page at the given position
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return screenTitles.get(position);
		}
	}
}
