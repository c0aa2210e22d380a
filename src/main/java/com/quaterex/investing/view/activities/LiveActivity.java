/*
 * Hosts the main tabbed screen: a TabManager fragment is added during creation, and each incoming
 * set of extras (the launch intent, a deep-link bundle or a later onNewIntent) goes through
 * initNewIntent. That method maps the entity server code under "mmt" to a FragmentTag, then either
 * opens that tag's tab or shows the fragment inside the active container. Back presses pass
 * through the drawer, the popup and TabManager before the activity falls back on TabManager's
 * history and previousTab fields. The action bar is rebuilt on every onPrepareOptionsMenu.
 * Lifecycle callbacks start or stop the calendar alerts service, tracked in static AppUtils flags,
 * and keep a connectivity receiver registered between onStart and onStop.
 */
package com.quaterex.investing.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.AlertsService;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.activities.prefs.NotificationPreferenceActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.view.fragments.datafragments.PositionSummaryFragment;
import com.quaterex.investing.view.fragments.TabManager;
import com.quaterex.investing.view.fragments.containers.MainPagerFragment;
import com.quaterex.investing.view.fragments.containers.TabContainerFragment;
import com.quaterex.investing.view.fragments.containers.BaseContainerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing_base.controller.network.NetworkConnectionChangeReceiver;
import com.quaterex.investing_base.controller.network.ImpressionTracker;
import com.quaterex.investing_base.util.IntentExtras;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.util.analytics.AnalyticsTracker2;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.SearchType;
import com.quaterex.investing_base.model.TabsTypesEnum;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Locale;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class LiveActivity extends BaseActivity {

	private final String logTag = LiveActivity.class.getSimpleName();
	/**
	 * Replaced with a new builder on every onPrepareOptionsMenu and null before the first call, so
	 * setupActionBarItems does nothing until then and createActionBarView needs it to be set.
	 */
	private ActionBarBuilder toolbarManager;
	/**
	 * Public so other code can attach a popup; while one is set, onBackPressed may close it and
	 * clear the field instead of navigating.
	 */
	public ListPopupWindow popupWindow;

	/**
	 * Registered in onStart and unregistered in onStop, so it only hears connectivity changes
	 * while the activity is started.
	 */
	private BroadcastReceiver networkReceiver = new NetworkConnectionChangeReceiver();

	/**
	 * The extras match what initNewIntent reads: "mmt" selects the entity type and the mere
	 * presence of "item_id" selects a detail screen. For example createIntent(ctx, tag, NEWS, 5,
	 * 42) is routed to NEWS_ARTICLE_FRAGMENT_TAG rather than the news pager.
	 */
	public static Intent createIntent(Context context,
									  FragmentTag tag,
									  EntitiesTypesEnum entityType,
									  int screenId,
									  long itemId) {
		Intent intent = new Intent(context, LiveActivity.class);
		intent.putExtra("mmt", entityType.getServerCode());
		intent.putExtra("screen_id", screenId);
		intent.putExtra("item_id", itemId);
		intent.putExtra("SCREEN_TAG", tag);

		return intent;
	}

	private void navigateBackTab() {
		tabManager.showPreviousTab();
	}

	@Override
	public void onBackPressed() {
		// The order matters: drawer, then popup, then TabManager's own handling, and each consumer
		// returns early so one press does only one thing.
		if (closeDrawer()) {
			return;
		}

		// Clearing the field after dismissing lets the next back press go on to tab navigation.
		if ((null != popupWindow) && (popupWindow.c())) {
			popupWindow.dismiss();
			popupWindow = null;
			return;
		}

		// Only when TabManager does not consume the press does the activity choose between
		// finishing and switching tabs.
		if (!tabManager.onBackPressed()) {
			// Back button pressed from a notification
			if (getIntent().getBooleanExtra("isFromNotification", false)) {
				finish();
				return;
			}
			// super.finish() is called directly, skipping any finish override in this class
			// hierarchy.
			if (tabManager.shouldExitOnBack()) {
				super.finish();
				return;
			} else {
				// A GENERAL tab showing a specific screen (screenId other than -1) goes back to
				// the last entry of tabHistory, which requires that history to be non-empty.
				TabsTypesEnum currentTag = tabManager.currentTab != null ? tabManager.currentTab.getType() : null;
				if (currentTag == TabsTypesEnum.GENERAL
				    && (tabManager.currentTab != null && tabManager.currentTab.getScreenId() != -1)) {
					tabManager.showTab(tabManager.tabHistory.get(tabManager.tabHistory.size() - 1));
				} else if (tabManager.previousTab != null) {

					// Leaving a temporary tab for a non-temporary one jumps straight to
					// previousTab and clears it, so a second back press does not return there.
					if (tabManager.isTemporaryTab(tabManager.currentTab)
							&& !tabManager.isTemporaryTab(tabManager.previousTab)) {
						tabManager.showTab(tabManager.previousTab);
						tabManager.previousTab = null;

					} else {
						// If either the current or the previous tab is not persistent, the press
						// steps back through TabManager's history. Only when both are persistent
						// is previousTab shown directly and then cleared.
						if (!tabManager.isPersistentTab(tabManager.currentTab)) {
							navigateBackTab();
						} else if (!tabManager.isPersistentTab(tabManager.previousTab)) {
							navigateBackTab();
						} else {
							tabManager.showTab(tabManager.previousTab);
							tabManager.previousTab = null;
						}
					}
				} else {
					navigateBackTab();
				}
			}
		}

		// Reached only after tab navigation; the drawer, popup and finish paths return before the
		// ad refresh.
		refreshAd(true);
	}

	/**
	 * Starts SignInOutActivity with IS_MANDATORY on top of this screen when the launch intent
	 * carries ACTION_INTERSTITIAL_SIGN_UP; otherwise it does nothing.
	 */
	private void handleSignUpInterstitial() {
		Intent intent = getIntent();
		if (intent.getBooleanExtra("ACTION_INTERSTITIAL_SIGN_UP", false)) {
			intent = new Intent(this, SignInOutActivity.class);
			intent.putExtra(IntentExtras.IS_MANDATORY, true);
			startActivity(intent);
		}
	}

	/************************************************* |
	 * |
	 * Push Alert Handling Functions |
	 * |
	 * \*********************************************** */
	private void showPushPermissionDialog() {

		// The pref defaults to true and is set to false once the dialog has been shown, so the
		// prompt appears at most once while that pref stays false. AppUtils.askPushPermission must
		// also be on.
		boolean should = mApp.getBooleanPref(R.string.pref_invitefriends_last_lau_key, true);

		if (AppUtils.askPushPermission && should) {
			int theme;
			// The Holo dialog theme follows the app's dark or light setting; the
			// ContextThemeWrapper applies it to this dialog only.
			if (mApp.isDarkTheme()) {
				theme = android.R.style.Theme_Holo_Dialog;
			} else {
				theme = android.R.style.Theme_Holo_Light_Dialog;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(this, theme));

			// Texts come from metaData.getTerm, keyed by the string resource values.
			builder.setTitle(metaData
					.getTerm(getString(R.string.push_alow_title)));

			// The dialog cannot be cancelled, so the user must pick a button: Yes only closes it,
			// and No closes it and opens NotificationPreferenceActivity.
			builder.setMessage(
					metaData.getTerm(getString(R.string.push_alow_text)))
					.setCancelable(false)
					.setPositiveButton(
							metaData.getTerm(
									getString(R.string.push_alow_Yes)),
									(d, id) -> d.cancel());
			builder.setNegativeButton(
					metaData.getTerm(getString(R.string.push_alow_No)),
							(d, id) -> {
                                d.cancel();
                                startActivity(
                                        new Intent(
                                                LiveActivity.this,
                                                NotificationPreferenceActivity.class));
                            });
			AlertDialog alert = builder.create();
			alert.show();

			// Written right after show(), whichever button is later chosen.
			mApp.setBoolPref(R.string.pref_invitefriends_last_lau_key, false);

		}
	}

	private void initTabManager() {
		try {
			tabManager = TabManager.newInstance();
			FragmentTransaction ft = getSupportFragmentManager().a();

			// TabManager is added under the tag "TABS_MANAGER" in the R.id.tabs container.
			ft.b(R.id.tabs, tabManager, "TABS_MANAGER");
			// Routing of the launch intent is handed to the transaction as a callback, and a
			// deep-link bundle is preferred over the plain extras when one is present.
			ft.a(() -> initNewIntent(getIntent().hasExtra("EXTRA_DEEP_LINK_BUNDLE") ?
								getIntent().getBundleExtra("EXTRA_DEEP_LINK_BUNDLE") :
								getIntent().getExtras()));

			ft.a();

		} catch (Exception e) {
			// A failure is reported to Crashlytics and printed, and onCreate carries on.
			Crashlytics.logException(e);
			e.printStackTrace();
		}
	}


	@Override
	protected int getActivityLayout() {
		return R.layout.live_activity;
	}

	public void setupActionBarItems() {
		if (toolbarManager != null) {
			// Setup Action Bar items
			int[] actionItems = new int[]{R.drawable.btn_add_to_portfolio,
					R.drawable.icn_more, R.layout.alerts_feed_layout,
					R.drawable.btn_save};
			// The four resources (add to portfolio, more, alerts feed layout, save) are passed
			// together with 8.
			toolbarManager.setActionItems(8, actionItems);
		}
	}

	public View createActionBarView() {
		// Default bar used when no nested container supplies its own view.
		View bar = toolbarManager.createView(new int[]{R.drawable.logo, WRAP_CONTENT, R.drawable.btn_search});

		Intent i = getIntent();
		// Removing the flag means a later onBackPressed no longer finishes the activity on that
		// ground. This happens only when the default bar is built.
		if (i.getBooleanExtra("isFromNotification", false)) {
			getIntent().removeExtra("isFromNotification");
		}

		// Buttons onClick Listeners
		for (int index = 0; index < toolbarManager.getItemCount(); index++) {
			if (toolbarManager.getItemView(index) != null) {
				final int finalIndex = index;
				toolbarManager.getItemView(index).setOnClickListener(view -> {
                      switch (toolbarManager.getItemResource(finalIndex)) {
                          case R.drawable.btn_back:
                              LiveActivity.this.onBackPressed();
                              break;

                          case R.drawable.btn_search:
                              openSearch(tabManager.getCurrentTabType());
                              break;
                      }
                  });
			}
		}

		return bar;
	}

	private void openSearch(TabsTypesEnum openFor) {

		Bundle b = new Bundle();

		// Only CALENDAR, NEWS and GENERAL set a search type, and CALENDAR also sends an analytics
		// event. Any other tab opens MULTI_SEARCH with an empty bundle.
		switch (openFor) {
			case CALENDAR:
				AnalyticsTracker2 tracker = new AnalyticsTracker2(this);
				tracker.setCategory("Calendar");
				tracker.setAction("Economic Events");
				tracker.setLabel("Tap On Magnifying Glass");
				tracker.sendEvent();

				b.putInt(IntentExtras.CURRENT_SEARCH_TYPE, SearchType.ECONOMIC.getPosition());
				break;
			case NEWS:
				b.putInt(IntentExtras.CURRENT_SEARCH_TYPE, SearchType.NEWS.getPosition());
				break;
			case GENERAL:
				b.putInt(IntentExtras.CURRENT_SEARCH_TYPE, SearchType.ANALYSIS.getPosition());
				break;
			default:
				break;
		}

		tabManager.showFragment(FragmentTag.MULTI_SEARCH, b);
	}

	public InstrumentFragment getInstrumentFragment() {


		// The lookup runs only while the active tab fragment is attached and not detached;
		// otherwise the result is null.
		if (tabManager.getActiveTabFragment().hasBeenAttached
				&& !tabManager.getActiveTabFragment().isDetached()) {

			return (InstrumentFragment) tabManager.getActiveTabFragment().getChildFragmentManager().a(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG.name());
		}

		return null;
	}

	public MainPagerFragment getCurrentTabFragment() {


		// A non-MainPagerFragment active tab or a null tabManager raises an exception that is
		// caught here, so callers get null instead.
		try {
			return (MainPagerFragment) tabManager.getActiveTabFragment();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void initNewIntent(Bundle data) {

		// With a null bundle every lookup below falls back to its default, which leads to the
		// instrument screen for the activity's own mmt.
		if (data == null) {
			data = new Bundle();
		}

		boolean isFromWidget = data.getBoolean("FROM_WIDGET_KEY", false);
		boolean shouldOpenExternalLink = data.getBoolean("SHOULD_OPEN_EXTERNALLY", false);

		// External links are handed to ExternalDeepLinkActivity with all extras, skipping tab
		// routing and the purchase popup.
		if (shouldOpenExternalLink) {

			Intent intent = new Intent(LiveActivity.this, ExternalDeepLinkActivity.class);
			intent.putExtras(data);
			startActivity(intent);

			return;
		}

		Bundle searchExtras;
		// Widget intents nest the instrument extras under WIDGET_INTENT_INSTRUMENT_BUNDLE, but
		// FROM_WIDGET_KEY is still read from the outer bundle.
		if (data.containsKey("WIDGET_INTENT_INSTRUMENT_BUNDLE")) {

			searchExtras = data.getBundle("WIDGET_INTENT_INSTRUMENT_BUNDLE");

		} else {

			searchExtras = data;
		}

		clearNotificationCenter(searchExtras);

		// The activity's mmt field is used when the extras carry no "mmt".
		EntitiesTypesEnum currentMmt = EntitiesTypesEnum.getByServerCode(searchExtras.getInt("mmt", mmt));

		FragmentTag targetFragment = FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG;

		// Only the key's presence counts, so an "item_id" of -1 still counts as an instrument.
		boolean hasInstrument = searchExtras.containsKey("item_id");

		// Entity types not listed keep the MARKETS_INSTRUMENT_FRAGMENT_TAG default.
		switch (currentMmt) {
			case QUOTES:
			case INSTRUMENTS:
				if (hasInstrument) {
					// A widget tap on an instrument is redirected to the portfolio area: the
					// portfolios list when logged in, the watchlist otherwise. Because currentMmt
					// changes, openTab below also uses the PORTFOLIO code.
					if (isFromWidget) {
						currentMmt = EntitiesTypesEnum.PORTFOLIO;
						if (mApp.isLoggedIn()) {
							targetFragment = FragmentTag.PORTFOLIOS_LIST_FRAGMENT_TAG;
						} else {
							targetFragment = FragmentTag.WATCHLIST_FRAGMENT_TAG;
						}
					} else {
						targetFragment = FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG;
					}
				} else {
					targetFragment = FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT;
				}
				break;
			case PORTFOLIO:
				targetFragment = FragmentTag.PORTFOLIOS_PAGER_FRAGMENT_TAG;
				break;
			case NEWS:
				if (hasInstrument) {
					targetFragment = FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG;
				} else {
					targetFragment = FragmentTag.NEWS_PAGER_FRAGMENT;
				}

				break;
			case ALL_CALENDARS:
			case EVENTS:
				if (hasInstrument) {
					targetFragment = FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG;
				} else {
					targetFragment = FragmentTag.CALENDAR_ECONOMIC_CALENDAR_PAGER_FRAGMENT;
				}
				break;
			case ANALYSIS:
				if (hasInstrument) {
					targetFragment = FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG;
				} else {
					targetFragment = FragmentTag.ANALYSIS;
				}
				break;
			case EARNINGS:
				targetFragment = FragmentTag.EARNINGS;
				break;
			case BUY:
				targetFragment = FragmentTag.BUY_SUBSCRIPTION;
				break;
			case BROKERS_DIRECTORY:
				targetFragment = FragmentTag.TOP_BROKER;
				break;
			case WEBINARS_DIRECTORY:
				// With an item, WebinarsItemActivity is started and the WEBINARS tab is still
				// opened underneath it.
				if (hasInstrument) {
					Intent intent = new Intent(LiveActivity.this, WebinarsItemActivity.class);
					intent.putExtras(searchExtras);
					startActivity(intent);
				}
				targetFragment = FragmentTag.WEBINARS;
				break;

			case ALERTS_CENTER:
				targetFragment = FragmentTag.ALERT_CENTER;
				break;

			case SIGN_IN:

				// Logged-in users only get an impression tracked. Both branches return before tab
				// routing and handlePurchasePopUp.
				if (mApp.isLoggedIn()) {
					ImpressionTracker.track(mApp);
					return;
				}

				Intent intent = new Intent(LiveActivity.this, SignInOutActivity.class);
				intent.putExtras(searchExtras);
				startActivity(intent);
				return; // return instead of break since we are in signinout and not main screens
			case ALERTS_FEED:
				targetFragment = FragmentTag.ALERT_FEED;
				break;
			case COMMENT:
				// Missing ids default to -1. The comments screen is opened as its own activity and
				// tab routing is skipped.
				long itemId = searchExtras.getLong("item_id", -1);
				int screenId = searchExtras.getInt(IntentExtras.SCREEN_ID, -1);

				intent = new Intent(LiveActivity.this, CommentsActivity.class);
				intent.putExtra("STARTED_FROM_SAVED_ITEMS", true);
				intent.putExtra(IntentExtras.ID, itemId);
				intent.putExtra(IntentExtras.SCREEN_ID, screenId);
				startActivity(intent);
				return;

			case CURRENCY_CONVERTER:
				targetFragment = FragmentTag.CURRENCY_CONVERTER;
				break;

			case TRENDING_STOCKS:
				targetFragment = FragmentTag.TRENDING_STOCKS;
				break;

			case SAVED_ITEMS:
				targetFragment = FragmentTag.SAVED_ITEMS;
				break;

			case SENTIMENTS:
				targetFragment = FragmentTag.SENTIMENTS;
				break;

			case CRYPTO_CURRENCY:
				targetFragment = FragmentTag.CRYPTO_PAGER;
				break;

			case FED_RATE_MONITOR:
				targetFragment = FragmentTag.FED_RATE_MONITOR;
				break;

			case STOCK_SCREENER:
				targetFragment = FragmentTag.STOCK_SCREENER;
				break;
			// Last case, so no break is needed.
			case ICO_CALENDAR:
				targetFragment = FragmentTag.ICO_CALENDAR;
		}

		if (targetFragment.getTabType() == TabsTypesEnum.GENERAL
		    && tabManager.getCurrentTabType() != TabsTypesEnum.GENERAL) { //In case we want to show a General tab but it's not the current - don't keep the previous General tab
			searchExtras.putBoolean("ADD_TRANSACTION_TO_BACK_STACK", false);
		}

		// A tab switch is needed only when the current tab type differs from the target's tab
		// type.
		if (!tabManager.getCurrentTabType().equals(targetFragment.getTabType())) {

			boolean finalHasInstrument = hasInstrument;
			EntitiesTypesEnum finalCurrentMmt = currentMmt;
			FragmentTag finalTargetFragment = targetFragment;
			Bundle finalSearchExtras = searchExtras;
			// A non-GENERAL target without an item only opens the tab with its default content.
			// Otherwise the tab is opened with a callback that then shows the chosen fragment with
			// the extras.
			if (!finalHasInstrument && targetFragment.getTabType() != TabsTypesEnum.GENERAL) {

				tabManager.openTab(finalCurrentMmt.getServerCode(), null);

			} else {

				tabManager.openTab(finalCurrentMmt.getServerCode(),
						() -> tabManager.showFragment(finalTargetFragment, finalSearchExtras));
			}

		} else if (hasInstrument) {
			((BaseContainerFragment) tabManager.getActiveTabFragment()).showOtherFragment(targetFragment, searchExtras);
		} else {

			((BaseContainerFragment) tabManager.getActiveTabFragment()).refreshDefaultFragment(searchExtras);
		}

		// Reached only when no case above returned early.
		handlePurchasePopUp();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike the launch path, a deep-link bundle is not unwrapped here. Since setIntent is not
		// called, getIntent() checks elsewhere still see the original launch intent.
		initNewIntent(intent.getExtras());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 55 with RESULT_OK is handled; all other results are ignored.
		if (requestCode == 55 && resultCode
				== Activity.RESULT_OK) {
			PositionSummaryFragment lastFragment = (PositionSummaryFragment) getSupportFragmentManager()
					.a(FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG.name());

			// The existing summary fragment is updated in place only when the PID exceeds 1. A PID
			// of 1 or the -1 default takes the else branch even if the fragment exists.
			if (lastFragment != null && data.getIntExtra(IntentExtras.PID, -1) > 1) {
				lastFragment.changeData(data);
			} else {

				Bundle bundle = new Bundle();

				bundle.putString("ARGS_PAIR_ID", data.getStringExtra(IntentExtras.INSTRUMENT_PAIR_ID));
				bundle.putString("ARGS_POSITION_ID", data.getStringExtra(IntentExtras.POSITION_ID));
				bundle.putString("ARGS_PORTFOLIO_ID", data.getStringExtra("portfolio_id"));

				MainPagerFragment currentTabFragment = getCurrentTabFragment();
				if (currentTabFragment != null) {
					// The pager returns to the summary first, so the details fragment is shown on
					// top of it.
					currentTabFragment.showPreviousFragment(FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG.name());

					currentTabFragment.showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, bundle);
				}
				// Runs even when no pager fragment was found, so onPrepareOptionsMenu rebuilds the
				// bar.
				invalidateOptionsMenu();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before super.onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		com.quaterex.investing_base.util.Logger.log(logTag, "Locale is: " + Locale.getDefault().getDisplayLanguage());

		super.onCreate(savedInstanceState);

		setLastMMT();

		// TabManager is set up before the push, sign-up and rate-us prompts run.
		initTabManager();

		showHideActionBarBackground(View.GONE);

		// Check push setting - register if not registered
		handlePushRegistration();
		showPushPermissionDialog();
		handleSignUpInterstitial();

		handleRateUsMechanism();

		initSplashLayout();

	}

	@Override
	protected void onPause() {
		try {
			// The service is stopped only when both flags are set. All three flags are then reset
			// so onResume can start it again.
			if (AppUtils.alertsServiceRunning) {
				if (AppUtils.calendarAlertsRunning) {
					stopService(new Intent(LiveActivity.this, AlertsService.class));
					AppUtils.alertsServiceRunning = false;
					AppUtils.calendarAlertsRunning = false;
					AppUtils.alertsServiceConnected = false;
				}

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		super.onPause();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// ///////////////////////////////
		// ActionBar customized View set
		// ///////////////////////////////

		toolbarManager = new ActionBarBuilder(this, mApp);

		// Without an action bar, a TabManager or a current tab, only the builder is recreated and
		// the menu still reports true.
		if (getSupportActionBar() != null && tabManager != null && tabManager.getCurrentTab() != null) {
			View customView;

			BaseContainerFragment bcf = null;

			// The cast requires the current tab's fragment to be a TabContainerFragment.
			TabContainerFragment baseContainerFragment = (TabContainerFragment) tabManager.getCurrentTab().getFragment();

			if (baseContainerFragment.getCurrentFragment() instanceof BaseContainerFragment) {

				bcf = (BaseContainerFragment) baseContainerFragment.getCurrentFragment();
			}

			// A nested container with an attached current child builds its own bar; otherwise the
			// default bar from createActionBarView is used.
			if (bcf != null && bcf.getCurrentFragment() != null && ((BaseFragment) bcf.getCurrentFragment()).isAttached) {
				customView = bcf.prepareActionBar(toolbarManager);
			} else {
				customView = createActionBarView();
			}

			// A null view leaves the action bar's current custom view in place.
			if (customView != null) {
				getSupportActionBar().a(customView);
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Forces onPrepareOptionsMenu to rebuild the bar on each resume.
			invalidateOptionsMenu();

			// Restarts economic calendar alerts for logged-in users on the calendar tab, but only
			// when both flags are clear.
			if (!AppUtils.alertsServiceRunning && !AppUtils.calendarAlertsRunning && tabManager != null && tabManager.getCurrentTab() != null
					&& tabManager.getCurrentTab().getType() == TabsTypesEnum.CALENDAR) {
				if (mApp.isLoggedIn()) {
					mApp.startAlertsService(AlertsServiceTypesEnum.ECONOMIC_CALENDAR);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHomeActionClick() {

	}

	// Stops the alerts service once the calendar tab is no longer shown
	@Override
	protected void onResumeFragments() {

		try {
			super.onResumeFragments();
			try {
				if (AppUtils.alertsServiceRunning) {
					if (AppUtils.calendarAlertsRunning) {
						// A null current tab throws inside this comparison and lands in the inner
						// NullPointerException handler, leaving the flags unchanged.
						if (tabManager != null && !TabsTypesEnum.CALENDAR.name().equals(tabManager.getCurrentTab().getType().name())) {
							stopService(new Intent(LiveActivity.this, AlertsService.class));
							AppUtils.alertsServiceRunning = false;
							AppUtils.calendarAlertsRunning = false;
							AppUtils.alertsServiceConnected = false;
						}
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop so the receiver is registered once per started period.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(networkReceiver);
	}

	@Override
	public boolean displayDrawer() {
		// Enables the navigation drawer that onBackPressed tries to close first.
		return true;
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
	}

}
