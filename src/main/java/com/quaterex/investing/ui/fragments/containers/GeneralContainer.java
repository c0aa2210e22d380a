/*
 * Hosts one child screen at a time inside a single frame and routes navigation, back presses and
 * top-bar buttons to whichever screen is showing. showOtherFragment builds the child for a
 * FragmentTag, records it in currentFragment and currentFragmentEnum, and stores a per-screen
 * number in mmt. onDfpAdRequest later adds that number to ad requests. prepareActionBar reads the
 * same tag to lay out top-bar items and then calls handleActionBarClicks, whose listeners look up
 * the tag and the tapped item's resource id at click time. onBackPressed also switches on the tag,
 * letting some children consume the press before falling back to showPreviousFragment. Tablet and
 * phone paths differ throughout: on tablets many actions are handed to the activity's menu
 * fragment instead of this container.
 */
package com.quaterex.investing.ui.fragments.containers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.utils.Utils;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.AlertFeedFilterEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.SavedItemsFilterEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SearchOrigin;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AlertsFeedFilterActivity;
import com.quaterex.investing.ui.activities.CalendarFilterPreferencesActivity;
import com.quaterex.investing.ui.activities.IcoFilterPreferencesActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SavedItemsFilterActivity;
import com.quaterex.investing.ui.activities.SearchActivity;
import com.quaterex.investing.ui.activities.prefs.NotificationPreferenceActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.CustomPopupAdapter;
import com.quaterex.investing.ui.components.PopupItemObject;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.AlertsFeedFragment;
import com.quaterex.investing.ui.fragments.AnalysisArticleFragment;
import com.quaterex.investing.ui.fragments.AuthorProfilePagerFragment;
import com.quaterex.investing.ui.fragments.BrokersItemFragment;
import com.quaterex.investing.ui.fragments.CurrencyCalculatorFragment;
import com.quaterex.investing.ui.fragments.DisclaimerPrivacyFragment;
import com.quaterex.investing.ui.fragments.EarningsCalendarPagerFragment;
import com.quaterex.investing.ui.fragments.FedRateMonitorToolFragment;
import com.quaterex.investing.ui.fragments.IcoPagerFragment;
import com.quaterex.investing.ui.fragments.MenuFragment;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.NotificationCenterFragment;
import com.quaterex.investing.ui.fragments.PurchasePreviewFragment;
import com.quaterex.investing.ui.fragments.SavedItemsFragment;
import com.quaterex.investing.ui.fragments.StockScreenerContainer;
import com.quaterex.investing.ui.fragments.StockScreenerSearch;
import com.quaterex.investing.ui.fragments.WebinarsItemFragment;
import com.quaterex.investing.ui.fragments.WebinarsListFragment;
import com.quaterex.investing.ui.fragments.datafragments.AnalysisPagerFragment;
import com.quaterex.investing.ui.fragments.datafragments.BrokersPagerFragment;
import com.quaterex.investing.ui.fragments.datafragments.QuotesListFragment;
import com.quaterex.investing.ui.fragments.datafragments.SentimentsPagerFragment;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;

/**
 * Implements the ad callback so that ad requests made while this container is shown can carry the
 * current screen's number from mmt.
 */
public class GeneralContainer extends Container implements FragmentCallbacks.AdCallbacks {

	/**
	 * Inflated once and then reused, so later onCreateView calls return the same view without
	 * rebuilding the child screen.
	 */
	private View rootView;
	/**
	 * Written only by showOtherFragment, so it always holds the value for the last screen opened.
	 * Zero means onDfpAdRequest adds no targeting.
	 */
	private int mmt = 0;
	/**
	 * Checked by onBackPressed on the trending and Fed-rate screens, so an open popup is closed
	 * before the screen is left. It is set to null when a back press finds it hidden.
	 */
	private ListPopupWindow morePopup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The null check keeps a view that survives in the back stack from running the initial
		// navigation again and replacing whatever child is on screen.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			// A SCREEN_TAG argument picks the first child, and the whole argument Bundle is passed
			// on as its extras. Without that argument the menu is shown.
			if (getArguments() != null && getArguments().getSerializable("SCREEN_TAG") != null) {
				showOtherFragment((FragmentTag) getArguments().getSerializable("SCREEN_TAG"), getArguments());
			} else {
				showOtherFragment(FragmentTag.MENU, null);
			}
		}

		return rootView;
	}

	/**
	 * Replaces the child in container_framelayout with a new screen for the given tag and commits
	 * at once, so callers can use currentFragment as soon as this returns.
	 */
	@Override
	public void showOtherFragment(final FragmentTag fragment, Bundle extras) {

		try {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();

			// CLICKED_FROM_MENU marks navigation that started from a menu tap. Only other
			// navigation shows the menu's progress indicator, and only on phones.
			boolean fromMenu = extras != null && extras.getBoolean("CLICKED_FROM_MENU", false);

			if (!fromMenu && !AppUtils.isTablet && this.currentFragment instanceof MenuFragment) {
				((MenuFragment) this.currentFragment).showProgress(true);
			}

			// A fresh Bundle is created for null extras. A non-null caller Bundle is written into
			// directly, so the flags set below also appear in the caller's object.
			if (extras == null) {
				extras = new Bundle();
			}

			// Every child created here is flagged as the container's initial fragment, whatever
			// was shown before it.
			extras.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);

			// Each case creates the child and sets mmt from the matching entity type's server
			// code. Menu, search, author profile and privacy screens use zero, so their ad
			// requests get no MMT_ID.
			switch (fragment) {

			case MENU:
				currentFragment = new MenuFragment();
				mmt = 0;
				break;
			case ALERT_FEED:
				currentFragment = new AlertsFeedFragment();
				mmt = EntitiesTypesEnum.ALERTS_FEED.getServerCode();
				break;
			case MULTI_SEARCH:
				currentFragment = new MultiSearchFragment();
				mmt = 0;
				break;
			case ALERT_CENTER:
				currentFragment = new NotificationCenterFragment();
				mmt = EntitiesTypesEnum.ALERTS_CENTER.getServerCode();
				break;
			case SAVED_ITEMS:
				currentFragment = new SavedItemsFragment();
				mmt = EntitiesTypesEnum.SAVED_ITEMS.getServerCode();
				break;
			case WEBINARS:
				// The webinars list is built from the container's own arguments. setArguments
				// below still hands it extras.
				currentFragment = WebinarsListFragment.newInstance(getArguments());
				mmt = EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode();
				break;
			case TRENDING_STOCKS:
				currentFragment = new QuotesListFragment();
				// The quotes list receives both its screen id and its origin through extras, which
				// makes it show trending stocks.
				extras.putInt("screen_id", ScreenType.TRENDING_STOCKS.getScreenId());
				extras.putSerializable("QUOTE_LIST_ORIGIN", QuotesListFragment.Origin.TRENDING);
				mmt = EntitiesTypesEnum.TRENDING_STOCKS.getServerCode();
				break;
			case ANALYSIS:
				currentFragment = new AnalysisPagerFragment();
				mmt = EntitiesTypesEnum.ANALYSIS.getServerCode();
				break;
			case STOCK_SCREENER:
				currentFragment = StockScreenerContainer.newInstance();
				mmt = EntitiesTypesEnum.STOCK_SCREENER.getServerCode();
				break;
			case FED_RATE_MONITOR:
				currentFragment = new FedRateMonitorToolFragment();
				mmt = EntitiesTypesEnum.FED_RATE_MONITOR.getServerCode();
				break;
			case CURRENCY_CONVERTER:
				currentFragment = new CurrencyCalculatorFragment();
				mmt = EntitiesTypesEnum.CURRENCY_CONVERTER.getServerCode();
				break;
			case TOP_BROKER:
				currentFragment = new BrokersPagerFragment();
				mmt = EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode();
				break;
			case ICO_CALENDAR:
				currentFragment = new IcoPagerFragment();
				mmt = EntitiesTypesEnum.ICO_CALENDAR.getServerCode();
				break;
			case SENTIMENTS:
				currentFragment = new SentimentsPagerFragment();
				mmt = EntitiesTypesEnum.SENTIMENTS.getServerCode();
				break;
			case AUTHOR_PROFILE_PAGER_FRAGMENT_TAG:
				currentFragment = new AuthorProfilePagerFragment();
				mmt = 0;
				break;
			case TOP_BROKER_ITEM:
				currentFragment = new BrokersItemFragment();
				mmt = EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode();
				break;
			case BUY_SUBSCRIPTION:
				// Analytics sending is switched on for the three detail screens: purchase,
				// analysis article and webinar item.
				AnalyticsController.getInstance(getContext()).setShouldSendAnalyticsEvents(true);
				currentFragment = new PurchasePreviewFragment();
				mmt = EntitiesTypesEnum.BUY.getServerCode();
				break;
			case PRIVACY_DISCLAIMER:
				currentFragment = new DisclaimerPrivacyFragment();
				mmt = 0;
				break;
			case ANALYSIS_ARTICLE_FRAGMENT_TAG:
				AnalyticsController.getInstance(getContext()).setShouldSendAnalyticsEvents(true);
				currentFragment = new AnalysisArticleFragment();
				mmt = EntitiesTypesEnum.ANALYSIS.getServerCode();
				break;
			case WEBINAR_ITEM:
				AnalyticsController.getInstance(getContext()).setShouldSendAnalyticsEvents(true);
				currentFragment = new WebinarsItemFragment();
				mmt = EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode();
				break;
			}

			// Arguments are set after the switch, so the extras added in the trending case and the
			// initial-fragment flag both reach the new child.
			currentFragment.setArguments(extras);

			// The tag is recorded before the commit, so the transaction name and later tag lookups
			// match the new child.
			currentFragmentEnum = fragment;

			// The enum name doubles as the fragment's tag in the child fragment manager.
			ft.replace(R.id.container_framelayout, currentFragment, currentFragmentEnum.name());

			// Only add this transaction to the back stack if flag isn't set to false
			boolean addToBackStack = extras.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true);
			// Back-stack entries are named by tag. When a caller passes false, back navigation
			// cannot return to the replaced screen through the back stack.
			if (addToBackStack) {
				// Add the transaction to the back stack.
				ft.addToBackStack(fragment.name());

			}

			// Committing while allowing state loss lets navigation run even after the host has
			// saved its state. executePendingTransactions then applies the replace synchronously,
			// so the new child is attached before this method returns.
			ft.commitAllowingStateLoss();
			getChildFragmentManager().executePendingTransactions();
		} catch (Exception e) {
			// Failures are not rethrown. They are printed and reported together with this
			// container's attached and added flags, so the lifecycle state at the time appears in
			// the report.
			e.printStackTrace();

			Crashlytics.setBool("isAttachedField", this.isAttached);
			Crashlytics.setBool("isAdded", isAdded());
			Crashlytics.logException(e);
		}

	}

	/**
	 * Never returns null. Before any screen has been recorded it logs an error and reports
	 * ALERT_FEED, so prepareActionBar and the click handlers always have a tag to dispatch on.
	 */
	public FragmentTag getCurrentFragmentTag() {
		if (currentFragmentEnum == null) {
			timber.log.Timber.e("market fragment tag is null!");
			// return something to avoid the crash
			return FragmentTag.ALERT_FEED;
		}

		return currentFragmentEnum;
	}

	/**
	 * Returns true when the press was handled here or by the child. Most screens fall back to
	 * showPreviousFragment and return its result unchanged.
	 */
	@Override
	public boolean onBackPressed() {

		TabletMenuFragment menuFragment = null;

		// The tablet menu fragment is used by the cases that jump to another top-level container.
		// It stays null on phones, and every use of it sits behind the tablet flag.
		if (AppUtils.isTablet) {
			menuFragment = ((LiveActivityTablet) getActivity()).getMenuFragment();
		}

		switch (this.currentFragmentEnum) {
			case ALERT_FEED:
			case AUTHOR_PROFILE_PAGER_FRAGMENT_TAG:
			case TOP_BROKER_ITEM:
				return showPreviousFragment();
			case MULTI_SEARCH:
				if (AppUtils.isTablet) {
					// On tablets, a search opened from a widget closes the whole activity instead
					// of returning to an earlier screen.
					if (((LiveActivityTablet) getActivity()).fromWidget) {
						getActivity().finish();
						return true;
					}
				}
				return showPreviousFragment();
			case ALERT_CENTER:
				if (AppUtils.isTablet) {
					NotificationCenterFragment notificationCenterFragment = (NotificationCenterFragment) currentFragment;
					// The current alerts tab is saved in a shared static first, so it stays set
					// whichever branch runs next.
					AppUtils.lastAlertsTabPosition = notificationCenterFragment.lastPosition;
					// In right-to-left layouts the first logical tab is the pager's last page;
					// with 4 pages that is index 3. Back from that page leaves for the markets
					// container. From any other page the pager moves to that page and the press is
					// consumed.
					if (mApp.isRtl()) {
						if (AppUtils.lastAlertsTabPosition == notificationCenterFragment.pager.getAdapter().getCount() - 1) {
							((LiveActivityTablet) getActivity()).setVisibilityAdBanner(0, 0);
							menuFragment.showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, null);
						} else {
							notificationCenterFragment.pager.setCurrentItem(notificationCenterFragment.pager.getAdapter().getCount() - 1);
						}
					} else {
						// In left-to-right layouts tab 0 comes first. Back from it hides the ad
						// banner and leaves; from any other tab it returns to tab 0.
						if (AppUtils.lastAlertsTabPosition == 0) {
							((LiveActivityTablet) getActivity()).setVisibilityAdBanner(0, 0);
							return showPreviousFragment();
						}
						notificationCenterFragment.pager.setCurrentItem(0);
					}

					return true;
				}
				return showPreviousFragment();
			case SAVED_ITEMS:
				if (AppUtils.isTablet) {
					// The false argument is used on this back path, while the save paths in
					// handleActionBarClicks pass true.
					SavedItemsFragment savedItemsFragment = (SavedItemsFragment) currentFragment;
					// if edit mode is on, end it when back button is pressed
					savedItemsFragment.endEditMode(false);
				}

				return showPreviousFragment();
			case WEBINARS:
				if (AppUtils.isTablet) {
					// On tablets a shared static flag is reset each time the webinars list is
					// left.
					AppUtils.isWebinarPopupClosed = false;
				}

				return showPreviousFragment();
			case TRENDING_STOCKS:
				// A showing popup absorbs the back press. A hidden one is dropped and the screen
				// is left, so two presses are needed while the popup is open.
				if (morePopup != null) {
					if (morePopup.isShowing()) { // if the popup exists and is showed
						morePopup.dismiss();
						return true;
					} else {
						morePopup = null;
						return showPreviousFragment();
					}
				} else {
					return showPreviousFragment();
				}
			case ANALYSIS:
				if (AppUtils.isTablet) {
					AnalysisPagerFragment analysisPagerFragment = (AnalysisPagerFragment) currentFragment;
					// The pager may consume back itself. The screen is left anyway when it was
					// opened from the alert center or in the crypto build.
					if (!analysisPagerFragment.onBackPressed() || analysisPagerFragment.isFromAlertCenter || AppUtils.isCryptoApp()) {
						return showPreviousFragment();
					}
					return true;
				} else {
					return showPreviousFragment();
				}
			case STOCK_SCREENER:
				if (AppUtils.isTablet) {
					StockScreenerContainer container = (StockScreenerContainer) currentFragment;
					// The screener search adapter's text is cleared before the inner container
					// processes back.
					if (container.getCurrentFragment() instanceof StockScreenerSearch) {
						StockScreenerSearch fragment = (StockScreenerSearch) container.getCurrentFragment();
						if (fragment.getAdapter() != null) {
							fragment.getAdapter().setSearchText("");
						}
					}
					Container innerContainer = (Container) currentFragment;

					return innerContainer.onBackPressed();
				} else {
					// On phones, back leaves the screener only from its main page. From deeper
					// pages the inner container steps back itself.
					if (((Container) currentFragment).getCurrentFragmentEnum().equals(FragmentTag.STOCK_SCREENER_MAIN)) {
						return showPreviousFragment();
					} else {
						return ((Container) currentFragment).onBackPressed();
					}
				}
			case FED_RATE_MONITOR:
				// As in the trending case, an open popup is closed first. Otherwise the tablet
				// goes to the markets container instead of popping.
				if (morePopup != null && morePopup.isShowing()) { // if the popup exists and is showed
					morePopup.dismiss();
					return true;
				}
				morePopup = null;
				if (AppUtils.isTablet) {
					menuFragment.showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, null);
					return true;
				}
				return showPreviousFragment();
			case CURRENCY_CONVERTER:
				// Only a tablet running the crypto build sends back to the crypto container; every
				// other combination pops.
				if (AppUtils.isTablet && AppUtils.isCryptoApp()) {
					menuFragment.showOtherFragment(TabletFragmentTagEnum.CRYPTO_CONTAINER, null);
					return true;
				} else {
					return showPreviousFragment();
				}
			case TOP_BROKER:
				if (AppUtils.isTablet) {
					BrokersPagerFragment brokersPagerFragment = (BrokersPagerFragment) currentFragment;
					// The RTL home page sits at index types.size(); 3 types put it at page 3. Back
					// from there leaves, and from elsewhere it jumps there.
					if (mApp.isRtl()) {
						if (brokersPagerFragment.currentPosition == brokersPagerFragment.types.size()) {
							return showPreviousFragment();
						} else {
							brokersPagerFragment.goToPage(brokersPagerFragment.types.size());
						}
					} else {
						// In LTR, a position of -1 or the default position counts as home, and
						// back leaves. Any other position returns to page 0 and consumes the
						// press.
						if (brokersPagerFragment.currentPosition != -1 && brokersPagerFragment.currentPosition != brokersPagerFragment.defaultPosition) {
							brokersPagerFragment.goToPage(0);
						} else {
							return showPreviousFragment();
						}
					}
					return true;
				} else {
					return showPreviousFragment();
				}
			case SENTIMENTS:
				SentimentsPagerFragment sentimentsPagerFragment = (SentimentsPagerFragment) currentFragment;

				// The sentiments pager handles the press first. Only a press it leaves unhandled
				// pops this container.
				if (sentimentsPagerFragment.onBackPressed()) {
					return true;
				}

				return showPreviousFragment();
			case EARNINGS:
				EarningsCalendarPagerFragment calendarFragment = (EarningsCalendarPagerFragment) currentFragment;

				// When the earnings pager does not handle back, this container pops. When the
				// pager does handle it, false is returned.
				if (!calendarFragment.onBackPressed()) {
					return showPreviousFragment();
				}

				return false;
			// Tags without special handling, such as menu, privacy, purchase, ICO calendar and the
			// article and webinar detail screens, just pop.
			default:
				return showPreviousFragment();
		}
	}

	/**
	 * Lays out the top bar for the current child and returns the view built by the manager or by
	 * the child. The stock screener returns early and never reaches the click wiring here.
	 */
	@Override
	public View prepareActionBar(ActionBarManager actionBarManager) {

		View actionBarView = null;

		TabletMenuFragment menuFragment = null;
		if (AppUtils.isTablet) {
			menuFragment = ((LiveActivityTablet) getActivity()).getMenuFragment();
		}

		// getCurrentFragmentTag is used here, so before any screen is recorded this falls into the
		// alerts-feed layout.
		switch (getCurrentFragmentTag()) {
			case ALERT_FEED:
				if (AppUtils.isTablet) {
					// On tablets the feed shows logo, back and its title, and the crypto build
					// hides the filter items. The break skips the phone layouts below.
					actionBarView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1, -2);
					actionBarManager.setTitleText(meta.getTerm(R.string.alerts_feed));
					if (AppUtils.isCryptoApp()) {
						actionBarManager.changeVisibilityActionItem(View.GONE, R.drawable.btn_filter_on_down, R.drawable.btn_filter_off_down);
					}
					break;
				}
				// Phone layouts: the crypto build and logged-out users get the settings icon
				// without a filter. Logged-in users also get a filter icon that reflects the five
				// feed filters.
				if (AppUtils.isCryptoApp()) {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, -2, -2, R.drawable.alert_settings_action_bar);
				} else if (mApp.isLoggedIn()) {
					// no filter or every filter selected means the filter is off
					if (!mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.INSTRUMENT_ALERT) && !mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EVENT_ALERT)
							&& !mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.ANALYSIS_EVENT) && !mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.WEBINARS_ALERT)
							&& !mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EARNINGS_EVENT)
							|| mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.INSTRUMENT_ALERT) && mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EVENT_ALERT)
							&& mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.ANALYSIS_EVENT) && mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.WEBINARS_ALERT)
							&& mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EARNINGS_EVENT)) {
						// Worked case: with only INSTRUMENT_ALERT on, both halves of the condition
						// are false, so the filter-on icon is used. All five on, or all five off,
						// gives the off icon.
						actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, -2, R.drawable.alert_settings_action_bar, R.drawable.btn_filter_off_down);
					} else {
						actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, -2, R.drawable.alert_settings_action_bar, R.drawable.btn_filter_on_down);
					}
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, -2, -2, R.drawable.alert_settings_action_bar);
				}
				actionBarManager.setTitleText(meta.getTerm(R.string.alerts_feed));
				break;
			case TRENDING_STOCKS:
				if (AppUtils.isTablet) {
					actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.sort, R.drawable.btn_search, R.drawable.icn_info);
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.sort, R.drawable.btn_search, R.drawable.icn_info);
				}
				actionBarManager.setTitleText(meta.getTerm(R.string.trending_stocks));
				break;
			case ANALYSIS:
				if (AppUtils.isTablet) {
					// On tablets, an analysis pager opened from the alert center also gets a back
					// item. The title line after the branch covers phones.
					AnalysisPagerFragment fragment = (AnalysisPagerFragment) currentFragment;
					if (fragment.isFromAlertCenter) {
						actionBarView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_search);
						actionBarManager.setTitleText(meta.getTerm(R.string.opinion_title));
					} else {
						actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.btn_search);
						actionBarManager.setTitleText(meta.getTerm(R.string.opinion_title));
					}
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.btn_search);
				}
				actionBarManager.setTitleText(meta.getTerm(R.string.opinion_title));
				break;
			case MULTI_SEARCH:
				// The search screen builds its own bar. If the child is null the returned view
				// stays null, but item clicks are still bound below.
				MultiSearchFragment multiSearchFragment = (MultiSearchFragment) currentFragment;
				if (multiSearchFragment != null) {
					actionBarView = multiSearchFragment.updateActionBar(actionBarManager);
				}
				break;
			case ALERT_CENTER:
				actionBarView = prepareAlertCenterActionBar(actionBarManager);
				break;
			case SAVED_ITEMS:
				if (AppUtils.isTablet) {
					// On tablets the saved-items state is read from the menu fragment's child, not
					// from currentFragment. If the menu is not showing saved items, or the user is
					// logged out, only the logo is shown.
					if (mApp.isLoggedIn() && menuFragment.getCurrentFragment() instanceof SavedItemsFragment) {
						// if saved items fragment is inflated in menu fragment, check if it has edit mode on and deal with the action bar buttons
						SavedItemsFragment savedItemsFragment = (SavedItemsFragment) menuFragment.getCurrentFragment();
						// The checks run in a fixed order: edit mode first, then empty data
						// without filtering, then data filtered down to empty, which keeps only
						// the filter-on icon.
						if (savedItemsFragment.isEditMode) {
							actionBarView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_save);

							actionBarManager.setTitleText(meta.getTerm(R.string.saved_items));
							break;
						} else if (savedItemsFragment.noData && !savedItemsFragment.noFilteredData) {
							actionBarView = actionBarManager.initItems(R.drawable.logo, -1);
							actionBarManager.setTitleText(meta.getTerm(R.string.saved_items));
							break;
						} else if (savedItemsFragment.noFilteredData) {
							actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.btn_filter_on_down);
							actionBarManager.setTitleText(meta.getTerm(R.string.saved_items));
							break;
						} else {
							actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.btn_edit, getFilterIcon());
							actionBarManager.setTitleText(meta.getTerm(R.string.saved_items));
							break;
						}
					} else {
						actionBarView = actionBarManager.initItems(R.drawable.logo, -1);
						actionBarManager.setTitleText(meta.getTerm(R.string.saved_items));
						break;
					}
				} else {
					SavedItemsFragment items = (SavedItemsFragment) currentFragment;

					boolean isEditMode = items != null && items.isEditMode;

					if (items != null && mApp.isLoggedIn()) {
						// Until the phone fragment has refreshed its data, only back is shown,
						// whatever its edit or empty state.
						if (items.dataRefreshed) {
							if (isEditMode) {
								actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.btn_save);
							} else if (items.noData && !items.noFilteredData) {
								actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
							} else if (items.noFilteredData) {
								actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, -2, R.drawable.btn_filter_on_down);
							} else {
								actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, -2, R.drawable.btn_edit, items.getFilterIcon());
							}
						} else {
							actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
						}
					} else {
						actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
					}
				}
				actionBarManager.setTitleText(meta.getTerm(R.string.saved_items));
				break;
			case WEBINARS:
				if (AppUtils.isTablet) {
					actionBarView = actionBarManager.initItems(R.drawable.logo, -1);
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
				}
				actionBarManager.setTitleText(meta.getTerm(R.string.webinars_title));
				break;
			case FED_RATE_MONITOR:
				if (AppUtils.isTablet) {
					actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.btn_search, R.drawable.icn_info);
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.btn_search, R.drawable.icn_info);
				}
				actionBarManager.setTitleText(meta.getTerm(R.string.fed_rate_monitor_tool_title));
				break;
			case CURRENCY_CONVERTER:
				if (AppUtils.isTablet) {
					actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.icn_switch);
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, R.drawable.icn_switch);
				}
				actionBarManager.setTitleText(meta.getTerm(R.string.currency_converter));
				break;
			case STOCK_SCREENER:
				// This case delegates fully and returns immediately, so handleActionBarClicks
				// below is not called for this tag from here.
				return ((StockScreenerContainer) currentFragment).prepareActionBar(actionBarManager);
			case ICO_CALENDAR:
				if (AppUtils.isTablet) {
					// The tablet takes its filter icon from the activity. Phones pick the on or
					// off icon from whether an ICO filter is applied.
					actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, ((LiveActivityTablet) getActivity()).getFilterIconResId(), R.drawable.sort, R.drawable.btn_search);
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1, mApp.isIcoFilterApplied() ? R.drawable.btn_filter_on_down : R.drawable.btn_filter_off_down, R.drawable.sort, R.drawable.btn_search);
				}
				actionBarManager.setTitleText(meta.getMmt(R.string.mmt_ico_calendar));
				break;
			case SENTIMENTS:
				SentimentsPagerFragment sentimentsPagerFragment = (SentimentsPagerFragment) currentFragment;
				// Sentiments builds its own bar view; its clicks are forwarded by
				// handleActionBarClicks.
				actionBarView = sentimentsPagerFragment.getBarManagerCustomView(actionBarManager);
				break;
			case TOP_BROKER:
				if (AppUtils.isTablet) {
					actionBarView = actionBarManager.initItems(R.drawable.logo, -1);
					actionBarManager.setTitleText(meta.getTerm(R.string.brokers_title));
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
					actionBarManager.setTitleText(meta.getTerm(R.string.brokers_title));
				}
				break;
			case TOP_BROKER_ITEM:
				if (AppUtils.isTablet) {
					actionBarView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1);
					// The title comes from a static on the broker item fragment, so it shows
					// whichever broker name was last stored there.
					actionBarManager.setTitleText(BrokersItemFragment.brokerName);
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
					actionBarManager.setTitleText(BrokersItemFragment.brokerName);
				}
				break;
			case BUY_SUBSCRIPTION:
				if (AppUtils.isTablet) {
					// The purchase screen gets a single item, and no title is set here.
					actionBarView = actionBarManager.initItems(R.drawable.logo);
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back);
				}
				break;
			case ANALYSIS_ARTICLE_FRAGMENT_TAG:
				AnalysisArticleFragment articleFragment = (AnalysisArticleFragment) currentFragment;

				actionBarView = articleFragment.handleActionBar(actionBarManager);

				break;
			case WEBINAR_ITEM:
				// The webinar item uses the logo and back pair on both phones and tablets.
				actionBarView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1, -2, R.drawable.btn_share);

				actionBarManager.setTitleText(meta.getTerm(R.string.webinars_title));
				break;
			default:

				// The default case covers menu, author profile and privacy screens among others,
				// and takes its title from getTitleByTag.
				if (AppUtils.isTablet) {
					actionBarView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1);
				} else {
					actionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
				}
				actionBarManager.setTitleText(getTitleByTag());
				break;
		}

		// Listeners are bound after each layout, so the items just laid out get this container's
		// dispatch.
		handleActionBarClicks(actionBarManager);

		return actionBarView;
	}

	/**
	 * Returns an empty title for any tag it does not list.
	 */
	private String getTitleByTag() {
		switch (getCurrentFragmentTag()) {
			case TOP_BROKER_ITEM:
				return BrokersItemFragment.brokerName;
			case AUTHOR_PROFILE_PAGER_FRAGMENT_TAG:
				return meta.getTerm(R.string.author_profile);
			case PRIVACY_DISCLAIMER:
				return meta.getTerm(R.string.more_menu_privacy);
		}
		return "";
	}

	/**
	 * Builds the alert-center bar from the login state and the current tab's edit mode. The bell
	 * item opens the alert feed, and the child then decides whether to show that bell.
	 */
	private View prepareAlertCenterActionBar(ActionBarManager actionBarManager) {
		View actionBarView = null;

		if (mApp.isLoggedIn()) {
			NotificationCenterFragment fragment = (NotificationCenterFragment) currentFragment;
			// Edit mode replaces the add and more items with a single save item.
			if (fragment.adapter.getCurrentFragment().isInEditMode) {
				if (AppUtils.isTablet) {
					actionBarView = actionBarManager.initItems(R.drawable.logo, -2, -2, R.drawable.btn_save);
				} else {
					actionBarView = actionBarManager.initItems(-1, -2, R.drawable.btn_save);
				}
			} else if (AppUtils.isTablet) {
				actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.btn_add_to_portfolio, R.layout.alerts_feed_layout, R.drawable.icn_more);

				// The badge shows the unread count, so 3 appears as "3", and the tablet activity
				// sizes it. A count of zero hides the badge.
				if (mApp.getAlertsFeedCounter() > 0) {
					Button alerts_popup = (Button) actionBarManager.getItemViewById(R.layout.alerts_feed_layout).findViewById(R.id.number_of_unreaded);
					alerts_popup.setVisibility(View.VISIBLE);
					alerts_popup.setText(mApp.getAlertsFeedCounter() + "");
					((LiveActivityTablet) getActivity()).adjustBadgeSize(alerts_popup);
				} else {
					actionBarManager.getItemViewById(R.layout.alerts_feed_layout).findViewById(R.id.number_of_unreaded).setVisibility(View.GONE);
				}

			} else {
				actionBarView = actionBarManager.initItems(-1, -2, R.drawable.btn_add_to_portfolio, R.layout.alerts_feed_layout, R.drawable.icn_more);
			}

			// Layouts without the bell item, such as edit mode, skip the bell listener.
			if (actionBarManager.getItemViewById(R.layout.alerts_feed_layout) != null) {

				View alertsFeedLayout = actionBarManager.getItemViewById(R.layout.alerts_feed_layout).findViewById(R.id.alerts_feed_layout);

				if (alertsFeedLayout != null) {
					alertsFeedLayout.setOnClickListener(v -> {
						new Tracking(getActivity()).setCategory("Alerts").setAction("Bell Icon In Top Bar").setLabel("Go To Alerts Feed").sendEvent();
						// Tablets open the feed in a general container through the menu fragment.
						// Phones show it inside this container, which adds a back-stack entry.
						if (AppUtils.isTablet) {
							TabletMenuFragment menuFragment = ((LiveActivityTablet) getActivity()).getMenuFragment();
							Bundle tempBundle = new Bundle();
							tempBundle.putSerializable("SCREEN_TAG", FragmentTag.ALERT_FEED);

							menuFragment.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, tempBundle);
						} else {
							showOtherFragment(FragmentTag.ALERT_FEED, null);
						}

					});
				}
			}

			// This runs for every logged-in layout, edit mode included.
			fragment.checkIfNeedShowAlertFeedButton(actionBarManager);

		} else if (AppUtils.isTablet) {
			((LiveActivityTablet) getActivity()).hideActionBarItems();
		} else {
			// Logged-out phones get a minimal bar. Logged-out tablets hide the activity's items
			// instead and return null.
			actionBarView = actionBarManager.initItems(-1);
		}
		actionBarManager.setTitleText(meta.getTerm(R.string.alerts));

		return actionBarView;
	}

	/**
	 * Binds one listener per non-null item view. Each listener dispatches on the screen tag and
	 * the item's resource id.
	 */
	@Override
	public void handleActionBarClicks(final ActionBarManager actionBarManager) {
		final Activity activity = getActivity();
		// Without an activity nothing is bound, so the items keep any earlier listeners.
		if (activity == null) {
			return;
		}

		for (int i = 0; i < actionBarManager.getItemsCount(); i++) {

			if (actionBarManager.getItemView(i) != null) {

				// The index is captured and the resource id is read at click time, so a click
				// follows the id the manager holds for that slot when tapped. The phone
				// alert-center edit flow uses this to switch the last slot between the more and
				// save images.
				final int index = i;

				actionBarManager.getItemView(i).setOnClickListener((v) -> {

					final int resId = actionBarManager.getItemResourceId(index);

					TabletMenuFragment menuFragment = null;

					if (AppUtils.isTablet) {
						menuFragment = ((LiveActivityTablet) activity).getMenuFragment();
					}

					// The tag is also read at click time, so a listener acts for whichever screen
					// is current when the item is tapped.
					switch (getCurrentFragmentTag()) {
						case MULTI_SEARCH:
						case WEBINARS:
						case ANALYSIS:
						case TOP_BROKER:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.btn_search:
									goToSearch(getCurrentFragmentTag());
									break;
								default:
									break;
							}
							break;
						case TRENDING_STOCKS:
							switch (resId) {
								case R.drawable.btn_search:
									goToSearch(getCurrentFragmentTag());
									break;
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								// Sorting targets currentFragment on both devices, while the info
								// item on tablets uses the menu fragment's child.
								case R.drawable.sort:
									((QuotesListFragment) currentFragment).showSortingDialog();
									break;
								case R.drawable.icn_info:
									QuotesListFragment fragment = null;
									if (AppUtils.isTablet) {
										fragment = (QuotesListFragment) menuFragment.getCurrentFragment();
									} else {
										fragment = (QuotesListFragment) currentFragment;
									}

									if (fragment != null) {
										fragment.showInfoDialog();
									}

									break;
								default:
									break;
							}
							break;
						case ALERT_CENTER:
							NotificationCenterFragment notificationCenterFragment = (NotificationCenterFragment) currentFragment;
							switch (resId) {
								case R.drawable.btn_add_to_portfolio:
									// If an alert of the tab's kind already exists, a dialog is
									// shown instead of starting a new search. Tabs outside 0 to 3
									// map to null and skip that check.
									final String alertId = getAlertIdByPosition(notificationCenterFragment.adapter.getCurrentFragment().position);
									if (alertId != null && AppUtils.alertExists(getContext(), alertId)) {
										AppUtils.showAlertExistsDialog(getContext(), meta);
									} else {
										if (AppUtils.isTablet) {
											Bundle bd = new Bundle();
											bd.putBoolean("isFromNotification", true);
											// Tablet tab positions: 2 opens economic events, 3
											// authors, 1 earnings search, and any other instrument
											// search. Each opens through the menu fragment with
											// isFromNotification set.
											if (notificationCenterFragment.adapter.getCurrentFragment().position == 2) {
												new Tracking(activity).setCategory("Alerts").setAction("Tap On Plus - Add Alert").setLabel("Add Economic Event Alert").sendEvent();
												menuFragment.showOtherFragment(TabletFragmentTagEnum.SEARCH_ECONOMIC_EVENT, bd);
											} else if (notificationCenterFragment.adapter.getCurrentFragment().position == 3) {
												new Tracking(activity).setCategory("Alerts").setAction("Tap On Plus - Add Alert").setLabel("Add Author Alert").sendEvent();
												menuFragment.showOtherFragment(TabletFragmentTagEnum.SEARCH_AUTHOR, bd);
											} else if (notificationCenterFragment.adapter.getCurrentFragment().position == 1) {
												LiveActivityTablet liveActivityTablet = (LiveActivityTablet) activity;
												liveActivityTablet.searchOrigin = SearchOrigin.EARNINGS;
												Bundle searchBundle = new Bundle();
												searchBundle.putSerializable("INTENT_SEARCH_ORIGIN", liveActivityTablet.searchOrigin);
												searchBundle.putBoolean("isFromNotification", true);
												menuFragment.showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, searchBundle);
												// This break leaves the resource-id switch and ends
												// the click.
												break;

											} else {
												((LiveActivityTablet) activity).searchOrigin = SearchOrigin.NOTIFICATION_CENTER;
												new Tracking(activity).setCategory("Alerts").setAction("Tap On Plus - Add Alert").setLabel("Add Instrument Alert").sendEvent();
												bd.putSerializable("INTENT_SEARCH_ORIGIN", ((LiveActivityTablet) activity).searchOrigin);
												menuFragment.showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, bd);
											}
										} else {
											if (notificationCenterFragment != null) {
												// Phones start the search activity for a result. The
												// author tab starts it from the child fragment, so
												// the result is delivered there.
												if (notificationCenterFragment.adapter.getCurrentFragment().position == 2) {
													new Tracking(activity).setCategory("Alerts").setAction("Tap On Plus - Add Alert").setLabel("Add Economic Event Alert").sendEvent();
													final Intent intent = SearchActivity.newIntentWithType(SearchType.ECONOMIC, activity);
													intent.putExtra("isFromNotification", true);
													activity.startActivityForResult(intent, 5512);
												} else if (notificationCenterFragment.adapter.getCurrentFragment().position == 0) {
													new Tracking(activity).setCategory("Alerts").setAction("Tap On Plus - Add Alert").setLabel("Add Instrument Alert").sendEvent();
													Intent intent = SearchActivity.newIntent(activity);
													intent.putExtra("isFromNotification", true);
													activity.startActivityForResult(intent, 5512);
												} else if (notificationCenterFragment.adapter.getCurrentFragment().position == 1) {
													new Tracking(activity).setCategory("Alerts").setAction("Tap On Plus - Add Alert").setLabel("Add Instrument Alert").sendEvent();
													Intent intent = SearchActivity.newIntentWithOrigin(SearchOrigin.EARNINGS, activity);
													intent.putExtra("isFromNotification", true);
													activity.startActivityForResult(intent, 5512);
												} else if (notificationCenterFragment.adapter.getCurrentFragment().position == 3) {
													new Tracking(activity).setCategory("Alerts").setAction("Tap On Plus - Add Alert").setLabel("Add Author Alert").sendEvent();
													Intent intent = SearchActivity.newIntentWithType(SearchType.AUTHOR, activity);
													intent.putExtra("isFromNotification", true);
													currentFragment.startActivityForResult(intent, 10);
												}
											}
										}
									}

									break;
								case R.drawable.icn_more:
									if (AppUtils.isTablet) {
										// Tablet more menu: its items come from
										// NotificationPopListAdapter, bound to the alert-center
										// child.
										final ListPopupWindow pop = new ListPopupWindow(activity);
										final NotificationPopListAdapter notificationPopListAdapter = new NotificationPopListAdapter((NotificationCenterFragment) currentFragment);
										pop.setAdapter(notificationPopListAdapter);
										pop.setAnchorView(actionBarManager.getItemViewById(R.drawable.icn_more));
										Paint paint = new Paint();
										paint.setTextSize(17);
										Utils.init(activity);
										// The width is the settings term's text width at size 17,
										// converted from dp to pixels and widened by 30 percent.
										// For example, a width of 100 at 2x density gives
										// (int)(200 * 1.3) = 260.
										pop.setContentWidth((int) (Utils.convertDpToPixel(Utils.calcTextWidth(paint, meta.getTerm(R.string.alerts_settings))) * 1.3));
										pop.setOnItemClickListener((parent, view, position, id) -> {
											NotificationCenterFragment currentNotificationCenter = (NotificationCenterFragment) GeneralContainer.this.currentFragment;
											if (currentNotificationCenter != null) {
												pop.dismiss();
												// Item 0 opens notification preferences. Item 1
												// turns on delete mode and invalidates the options
												// menu.
												if (position == 0) {
													((LiveActivityTablet) activity).showNotificationPreference();
												} else if (position == 1) {
													currentNotificationCenter.setDeleteModeOn();
													activity.invalidateOptionsMenu();
												}
											}
										});
										pop.show();
									} else {
										// On phones, tapping this slot in edit mode leaves edit
										// mode. The add item returns except on the author tab,
										// save hides, and the more image and bell come back.
										// Marked notifications are then deleted before the state
										// is checked again.
										if (notificationCenterFragment != null && notificationCenterFragment.adapter.getCurrentFragment().isInEditMode) {
											notificationCenterFragment.setNormalMode();
											if (notificationCenterFragment.adapter.getCurrentFragment().position != 3) {
												actionBarManager.changeVisibilityActionItem(R.drawable.btn_add_to_portfolio, 0);
											}

											actionBarManager.changeVisibilityActionItem(View.GONE, R.drawable.btn_save);
											actionBarManager.changeItemImage(R.drawable.icn_more, actionBarManager.getItemsCount() - 1);
											actionBarManager.changeVisibilityActionItem(0, R.drawable.icn_more, R.layout.alerts_feed_layout);

											notificationCenterFragment.adapter.getCurrentFragment().adapter.deleteNotifications();
											notificationCenterFragment.adapter.getCurrentFragment().checkLoginAndNotificationState();
											return;
										}
										final ListPopupWindow popupWindow = new ListPopupWindow(activity);
										popupWindow.setAdapter(new AlertsAdapter());
										// Anchored to item view 4, the slot where the phone layout
										// above places the more item.
										popupWindow.setAnchorView(actionBarManager.getItemView(4));
										// RTL uses a fixed width of 500. Otherwise the longer of
										// the two terms by character count is measured and widened
										// by 30 percent.
										if (mApp.isRtl()) {
											// Set the width
											popupWindow.setContentWidth(500);
										} else {
											// calculates the width of popUp
											Paint paint = new Paint();
											paint.setTextSize(17);
											Utils.init(mApp);
											popupWindow.setContentWidth((int) (Utils.convertDpToPixel(Utils.calcTextWidth(paint, meta.getTerm(R.string.alerts_settings).length() > meta.getTerm(R.string.alerts_delete_alerts).length() ? meta.getTerm(R.string.alerts_settings)
													: meta.getTerm(R.string.alerts_delete_alerts))) * 1.3));
										}
										popupWindow.setOnItemClickListener((parent, view, position, id) -> {
											popupWindow.dismiss();
											// Item 0 opens preferences. Item 1 enters delete mode,
											// hides the add, more and bell items, and turns the
											// last slot into save.
											if (position == 0) {
												startActivity(new Intent(activity, NotificationPreferenceActivity.class));
											} else if (position == 1 && notificationCenterFragment != null) {
												notificationCenterFragment.setDeleteModeOn();
												actionBarManager.changeVisibilityActionItem(View.GONE, R.drawable.btn_add_to_portfolio, R.drawable.icn_more, R.layout.alerts_feed_layout);

												actionBarManager.changeItemImage(R.drawable.btn_save, actionBarManager.getItemsCount() - 1);
												actionBarManager.changeVisibilityActionItem(R.drawable.btn_save, 0);
											}
										});

										popupWindow.show();
										((LiveActivity) activity).popupWindow = popupWindow;
									}
									break;
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.btn_search:
									goToSearch(getCurrentFragmentTag());
									break;
								// Save deletes the marked notifications, returns the fragment to
								// normal mode and refreshes the options menu.
								case R.drawable.btn_save:
									if (notificationCenterFragment != null) {
										notificationCenterFragment.setNormalMode();
										notificationCenterFragment.adapter.getCurrentFragment().adapter.deleteNotifications();
										notificationCenterFragment.adapter.getCurrentFragment().checkLoginAndNotificationState();

										activity.invalidateOptionsMenu();
									}
									break;
								default:
									break;
							}
							break;
						case SAVED_ITEMS:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								// Deletes the marked saved articles first; tablets then end edit
								// mode and stop here.
								case R.drawable.btn_save:
									((SavedItemsFragment) currentFragment).deleteSavedArticlesFromRealm();
									if (AppUtils.isTablet) {
										((SavedItemsFragment) currentFragment).endEditMode(true);
										break;
									}
									// on phones the edit button handling below runs as well
								case R.drawable.btn_edit:
									// Tablets start edit mode on the menu fragment's child, while
									// phones use currentFragment.
									if (AppUtils.isTablet) {
										SavedItemsFragment savedItemsFragment = (SavedItemsFragment) menuFragment.getCurrentFragment();
										savedItemsFragment.startEditMode();
									} else {
										SavedItemsFragment fragment = (SavedItemsFragment) currentFragment;
										if (fragment != null) {
											// On phones, if the item at index 2 carries the
											// current filter icon, the tap opens the filter
											// screen. Otherwise it ends edit mode when on, or
											// starts it when off.
											if (actionBarManager.getItemResourceId(2) == fragment.getFilterIcon()) {
												startActivity(new Intent(activity, SavedItemsFilterActivity.class));
											} else if (fragment.isEditMode) {
												fragment.endEditMode(true);
											} else { // edit mode is not on, start edit mode
												fragment.startEditMode();
											}
										}
									}
									break;
								case R.drawable.btn_search:
									goToSearch(getCurrentFragmentTag());
									break;
								case R.drawable.btn_filter_off_down:
								case R.drawable.btn_filter_on_down:
									if (AppUtils.isTablet) {
										menuFragment.showOtherFragment(TabletFragmentTagEnum.SAVED_ITEMS_FILTER_FRAGMENT_TAG, null);
									} else {
										startActivity(new Intent(activity, SavedItemsFilterActivity.class));
									}
									break;
								default:
									break;
							}
							break;
						case ALERT_FEED:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.btn_filter_off_down:
								case R.drawable.btn_filter_on_down:
									// Filter taps open the filters in the menu on tablets, or in
									// an activity on phones, with different tracking on each.
									if (AppUtils.isTablet) {
										new Tracking(activity).setScreenName("Alert Feed Filters").sendScreen();

										menuFragment.showOtherFragment(TabletFragmentTagEnum.ALERT_FEED_FILTER_TAG, null);
									} else {
										// Start filter activity
										new Tracking(activity).setCategory("Alerts").setAction("Bell Icon In Top Bar").setLabel("Go To Alerts Center").sendEvent();
										final Intent intent = new Intent(activity, AlertsFeedFilterActivity.class);
										startActivity(intent);
									}
									break;
								// The settings item switches this container to the alert center,
								// which adds a back-stack entry.
								case R.drawable.alert_settings_action_bar:

									new Tracking(activity).setCategory("Alerts").setAction("Bell Icon In Top Bar").setLabel("Go To Alerts Center").sendEvent();
									showOtherFragment(FragmentTag.ALERT_CENTER, null);
									break;
								default:
									break;
							}
							break;
						case ICO_CALENDAR:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.sort:
									IcoPagerFragment icoPagerFragment = (IcoPagerFragment) currentFragment;
									if (icoPagerFragment != null) {
										icoPagerFragment.showSortTypesDialog();
									}
									break;
								case R.drawable.btn_search:
									goToSearch(getCurrentFragmentTag());
									break;
								case R.drawable.btn_filter_off_down:
								case R.drawable.btn_filter_on_down:
									if (AppUtils.isTablet) {
										new Tracking(activity).setScreenName("ICO Calendar Filters").sendScreen();

										menuFragment.showOtherFragment(TabletFragmentTagEnum.ICO_FILTER_FRAGMENT, null);
									} else {
										new Tracking(activity).setScreenName("ICO Calendar Filters").sendScreen();
										startActivity(new Intent(activity, IcoFilterPreferencesActivity.class));
									}
									break;
								default:
									break;
							}
							break;
						case EARNINGS:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.btn_filter_off_down:
								case R.drawable.btn_filter_on_down:
									// Tablet earnings filters open through the menu with
									// isFromEarning set. Phones open the filter activity for the
									// EARNINGS tag.
									if (AppUtils.isTablet) {
										Bundle bundle = new Bundle();
										bundle.putBoolean("isFromEarning", true);
										menuFragment.showOtherFragment(TabletFragmentTagEnum.EARNINGS_FILTERS_FRAGMENT, bundle);
									} else {
										startActivity(CalendarFilterPreferencesActivity.createIntent(activity, FragmentTag.EARNINGS, false));
									}
									break;
								case R.drawable.btn_search:
									goToSearch(getCurrentFragmentTag());
									break;
							}

							break;
						case SENTIMENTS:
							SentimentsPagerFragment sentimentsPagerFragment = (SentimentsPagerFragment) currentFragment;
							sentimentsPagerFragment.handleActionBarClicks(resId);
							break;
						case ANALYSIS_ARTICLE_FRAGMENT_TAG:
							AnalysisArticleFragment articleFragment = (AnalysisArticleFragment) currentFragment;
							switch (resId) {
								case R.drawable.icn_more:
									// Builds a two-item popup with text size and save article.
									// Each item dismisses the popup after its action.
									ListPopupWindow listPopupWindow = new ListPopupWindow(activity);

									ArrayList<PopupItemObject> objectList = new ArrayList<>();

									objectList
											.add(new PopupItemObject(R.drawable.icn_dd_text_size, meta.getTerm(R.string.action_text_size), view -> {
												articleFragment.initTextSizeMenu(actionBarManager.getItemViewById(R.drawable.icn_more));
												listPopupWindow.dismiss();
											}));
									objectList
											.add(new PopupItemObject(R.drawable.icn_save_items_drop_down, meta.getTerm(R.string.save_article),
													view -> {
														articleFragment.handleSaveArticle();
														listPopupWindow.dismiss();
													}));

									CustomPopupAdapter customPopupAdapter = new CustomPopupAdapter(meta, activity, objectList, mApp);

									listPopupWindow.setAdapter(customPopupAdapter);
									listPopupWindow.setAnchorView(actionBarManager.getItemView(index));

									// The non-RTL width is the adapter's measured width plus 10
									// percent, so 300 becomes 330. RTL uses 500.
									if (!mApp.isRtl()) {
										double width = mApp.measureContentWidth(customPopupAdapter);
										listPopupWindow.setContentWidth((int) (width + width * 0.1));
									} else {
										listPopupWindow.setContentWidth(500);
									}
									listPopupWindow.show();
									break;
								case R.drawable.btn_search:
									// Search from an article opens multi-search on the analysis
									// tab, in the same way goToSearch does for ANALYSIS.
									Bundle bundle = new Bundle();
									bundle.putInt(IntentConsts.TAB_TAG, SearchType.ANALYSIS.getPosition());
									if (AppUtils.isTablet) {
										bundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
										((LiveActivityTablet) activity).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
									} else {
										moveTo(FragmentTag.MULTI_SEARCH, bundle);
									}
									break;
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.btn_text_size:
									// Here the text-size menu is anchored to the tapped item
									// itself, while the popup route anchors it to the more item.
									articleFragment.initTextSizeMenu(actionBarManager.getItemView(index));
									break;
								case R.drawable.btn_share:
									articleFragment.shareArticle();
									break;
								default:
									break;
							}
							break;
						case WEBINAR_ITEM:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.btn_share:

									WebinarsItemFragment webinarsItemFragment = (WebinarsItemFragment) getCurrentFragment();
									webinarsItemFragment.shareWebinar();

									break;
								default:
									break;
							}
							break;
						case CURRENCY_CONVERTER:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.btn_search:
									goToSearch(getCurrentFragmentTag());
									break;
								case R.drawable.icn_switch:
									// The tap is logged before the converter's currencies are
									// reversed.
									new Tracking(activity).setCategory("Currency Converter").setAction("Currency Converter").setLabel("Tap on switch icon").sendEvent();
									((CurrencyCalculatorFragment) currentFragment).reverseCurrencies();
									break;
							}
							break;
						case FED_RATE_MONITOR:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								case R.drawable.btn_search:
									goToSearch(getCurrentFragmentTag());
									break;
								case R.drawable.icn_info:
									showFedRateMonitorInfoDialog();
									break;
							}
							break;
						// Other tags react only to back.
						default:
							switch (resId) {
								case R.drawable.btn_back:
									activity.onBackPressed();
									break;
								default:
									break;
							}
							break;
					}
				});
			}
		}
	}

	/**
	 * Returns the off icon only when analysis, news and comments are all checked; any unchecked
	 * filter gives the on icon.
	 */
	private int getFilterIcon() {
		return mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.ANALYSIS) && mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.NEWS) && mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.COMMENTS)
				? R.drawable.btn_filter_off_down
				: R.drawable.btn_filter_on_down;
	}

	/**
	 * Builds a title-less dialog from its layout on each call; tapping its close area dismisses
	 * it.
	 */
	private void showFedRateMonitorInfoDialog() {

		final Dialog infoDialog;
		infoDialog = new Dialog(getActivity());
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(R.layout.fed_rate_monitor_info_dialog);

		RelativeLayout closeBtnLayout = (RelativeLayout) infoDialog.findViewById(R.id.DialogCloseBtn);
		closeBtnLayout.setOnClickListener(view -> infoDialog.dismiss());

		infoDialog.show();
	}

	/**
	 * Only ANALYSIS preselects a search tab. Every other tag opens multi-search on its default
	 * tab.
	 */
	private void goToSearch(FragmentTag fragment) {
		Bundle bundle = new Bundle();
		switch (fragment) {
			case ANALYSIS:
				bundle.putInt(IntentConsts.TAB_TAG, SearchType.ANALYSIS.getPosition());
				break;
		}

		// Tablets host search in a general container opened by the menu fragment with SCREEN_TAG
		// set. Phones move within this container.
		if (AppUtils.isTablet) {
			bundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
			((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
		} else {
			moveTo(FragmentTag.MULTI_SEARCH, bundle);
		}
	}

	/**
	 * Maps an alert-center tab to the id checked by AppUtils.alertExists. Tabs 0 and 1 share the
	 * instrument id, so instruments and earnings are checked the same way; other positions give
	 * null.
	 */
	private String getAlertIdByPosition(int position) {
		String alertId = null;
		switch (position) {
			case 0:
			case 1:
				alertId = "INSTRUMENT_ALERT_ID";
				break;
			case 2:
				alertId = "ECONOMIC_ALERT_ID";
				break;
			case 3:
				alertId = "AUTHOR_ALERT_ID";
				break;
		}
		return alertId;
	}

	/**
	 * Tablet more-menu adapter, bound to the alert-center fragment passed at creation.
	 */
	public final class NotificationPopListAdapter extends BaseAdapter {

		/**
		 * Row 0 is settings and row 1 is delete; getCount hides delete by returning 1.
		 */
		String[] strings = new String[]{meta.getTerm(R.string.alerts_settings), meta.getTerm(R.string.alerts_delete_alerts)};
		NotificationCenterFragment notificationCenterFragment;

		public NotificationPopListAdapter(NotificationCenterFragment notificationCenterFragment) {
			this.notificationCenterFragment = notificationCenterFragment;
		}

		@Override
		public int getCount() {
			// Check if we have a items in the adapter and only in that case we will show the "delete notification"
			if (notificationCenterFragment.adapter.getCurrentFragment().adapter.getCount() < 1) {
				// A tab with zero notifications gives 1, so getView is never asked for position 1.
				return 1;
			}
			return strings.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the given row view when present. In RTL the text is aligned right.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.notification_menu_item, parent, false);
			}

			TextView textView = (TextViewExtended) convertView.findViewById(R.id.action_text);
			if (mApp.isRtl()) {
				textView.setGravity(Gravity.RIGHT);
			}
			textView.setText(strings[position]);

			return convertView;
		}
	}

	/**
	 * Phone more-menu adapter. Unlike the tablet one, it reads the container's current child again
	 * on every getCount call.
	 */
	public final class AlertsAdapter extends BaseAdapter {

		String[] strings = new String[]{meta.getTerm(R.string.alerts_settings), meta.getTerm(R.string.alerts_delete_alerts)};

		@Override
		public int getCount() {
			// Check if we have a items in the adapter and only in that case we will show the "delete notification"
			NotificationCenterFragment currentFragment = ((NotificationCenterFragment) GeneralContainer.this.currentFragment);
			// A null child or an empty current tab gives a single row.
			if (currentFragment != null && currentFragment.adapter.getCurrentFragment().adapter.getCount() >= 1) {
				return strings.length;
			}
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.notification_menu_item, parent, false);
			}

			TextView textView = (TextViewExtended) convertView.findViewById(R.id.action_text);
			textView.setText(strings[position]);
			// Rows get the content descriptions popup_0 and popup_1 by position.
			convertView.setContentDescription("popup_"+position);

			return convertView;
		}
	}

	/**
	 * Layout that onCreateView inflates once as this container's root.
	 */
	@Override
	public int getFragmentLayout() {
		return R.layout.empty_activity;
	}

	/**
	 * Adds MMT_ID as a decimal string when mmt is non-zero, so a server code of 12 becomes "12".
	 * Zero leaves the builder untouched.
	 */
	@Override
	public void onDfpAdRequest(PublisherAdRequest.Builder builder) {
		if (mmt != 0) {
			builder.addCustomTargeting("MMT_ID", Integer.toString(mmt));
		}
	}

	/**
	 * extras must be non-null and carry SCREEN_TAG. When the requested tag equals the current one
	 * nothing changes, so the current child keeps its state and back stack.
	 */
	@Override
	public void refreshDefaultFragment(Bundle extras) {
		// check which fragment we need to show
		FragmentTag fragment = (FragmentTag) extras.getSerializable("SCREEN_TAG");

		if (fragment != currentFragmentEnum) {

			// show the requested fragment
			showOtherFragment(fragment, extras);
		}
	}
}
