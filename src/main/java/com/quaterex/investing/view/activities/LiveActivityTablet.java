/*
 * Hosts the tablet screens and sends each incoming intent (deep link, push, widget or plain
 * launch) to a screen through the menu fragment's showOtherFragment. The intent extras pick a
 * container tag plus an optional SCREEN_TAG for the inner screen. onCreateOptionsMenu rebuilds the
 * action bar for the current fragment tag from arrays of resource ids. onToolbarItemClick then
 * maps a clicked item's index back to its resource id to choose an action, and onBackPressed picks
 * a per-screen back target. The shared state is menuFragment, actionBarManager and the fromWidget
 * flag; fromWidget must be read from the intent before initNewIntent runs, and the connectivity
 * receiver is registered in onStart and released in onStop.
 */
package com.quaterex.investing.view.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.ActionPopupItem;
import com.quaterex.investing.view.components.EditTextExtended;
import com.quaterex.investing.view.components.TextSizeAdapter;
import com.quaterex.investing.view.fragments.base.BaseArticleFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.view.fragments.datafragments.BaseFilterCountriesFragment;
import com.quaterex.investing.view.fragments.datafragments.CryptoContainer;
import com.quaterex.investing.ui.fragments.datafragments.IcoFilterCustomListFragment;
import com.quaterex.investing.view.fragments.datafragments.MarketsPagerPreferenceFragment;
import com.quaterex.investing.view.fragments.datafragments.NotificationSettingsFragment;
import com.quaterex.investing.view.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.ui.fragments.StockScreenerContainer;
import com.quaterex.investing.ui.fragments.StockScreenerFragment;
import com.quaterex.investing.ui.fragments.CreateAlertFragment;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.view.fragments.ExternalArticleFragment;
import com.quaterex.investing.view.fragments.DisclaimerFragment;
import com.quaterex.investing.view.fragments.PortfolioPagerFragment;
import com.quaterex.investing.view.fragments.containers.MainPagerFragment;
import com.quaterex.investing.view.fragments.containers.BaseContainerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.AddEconomicAlertFragment;
import com.quaterex.investing.ui.fragments.searchables.AuthorSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.EconomicSearchFragment;
import com.quaterex.investing.view.fragments.search.SearchHintListener;
import com.quaterex.investing.view.fragments.search.SearchFragment;
import com.quaterex.investing.ui.fragments.AddPortfolioFragment;
import com.quaterex.investing.ui.fragments.EditAlertFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.controller.network.NetworkConnectionChangeReceiver;
import com.quaterex.investing_base.controller.network.ImpressionTracker;
import com.quaterex.investing_base.util.IntentExtras;
import app.log.AppLogger;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.util.analytics.AnalyticsTracker2;
import com.quaterex.investing.data.enums.AlertFeedFilterEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.Lang;
import com.quaterex.investing_base.model.PortfolioTypesEnum;
import com.quaterex.investing_base.model.SearchOrigin;
import com.quaterex.investing_base.model.SearchType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.WidgetPortfolioScreensEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Locale;

public class LiveActivityTablet extends BaseActivity implements SearchHintListener {

	private final String logTag = LiveActivityTablet.class.getSimpleName();

	/**
	 * Cached menu fragment that owns screen switching. Several methods use this field directly
	 * instead of getMenuFragment(), so they depend on onCreate having already cached it.
	 */
	private TabletMenuFragment menuFragment;

	private View actionBarView;

	/**
	 * Replaced by a new builder on every onCreateOptionsMenu. The integer keys handed to
	 * onToolbarItemClick are item indexes into whichever builder is current at click time.
	 */
	public ActionBarBuilder actionBarManager;

	/**
	 * Only assigned when a search screen builds its bar, so it stays null until then;
	 * setSearchHint checks for that.
	 */
	private EditTextExtended searchEditText;

	private ImageButton searchClearButton;

	/**
	 * Registered in onStart and unregistered in onStop, so it listens only while the activity is
	 * started.
	 */
	private BroadcastReceiver connectionReceiver =new NetworkConnectionChangeReceiver();

	/**
	 * Taken from the FROM_WIDGET_KEY extra in onCreate and onNewIntent. It makes initNewIntent use
	 * the widget routing, and it makes back on a non-SearchFragment search screen finish the
	 * activity.
	 */
	public boolean fromWidget;

	/**
	 * While this is empty, the PHONE_OR_EMAIL_VERIFICATION bar shows only the logo; once it is
	 * set, the bar gains a back button and uses this text as its title.
	 */
	public String titleText = "";

	/**
	 * Changed only by handleWidgetIntent's SEARCH case, which also passes it to the search screen
	 * under INTENT_SEARCH_ORIGIN.
	 */
	public SearchOrigin searchOrigin = SearchOrigin.REGULAR;

	/**
	 * Shows the push permission prompt at most once. The stored boolean defaults to true on the
	 * first run and is set to false before the dialog is built, so the prompt will not return even
	 * if it is dismissed by a process kill.
	 */
	private void showPushAllowDialog() {

		boolean isAppFirstOpen = mApp.getBooleanPref(R.string.pref_invitefriends_last_lau_key, true);

		if (AppUtils.allowPushPopup) {

			if (isAppFirstOpen) {

				mApp.setBoolPref(R.string.pref_invitefriends_last_lau_key, false);

				// Wraps the dialog in a Holo theme that matches the app's dark or light setting.
				int theme;

				if (mApp.isDarkTheme()) {
					theme = android.R.style.Theme_Holo_Dialog;
				} else {
					theme = android.R.style.Theme_Holo_Light_Dialog;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, theme));

				// Every text is localized through metaData.getTerm. The dialog is not cancelable,
				// so the user has to pick a button; Yes only closes it.
				builder.setTitle(
						metaData.getTerm(getString(R.string.push_alow_title)))
						.setMessage(metaData.getTerm(getString(R.string.push_alow_text)))
						.setCancelable(false)
						.setPositiveButton(metaData.getTerm(getString(R.string.push_alow_Yes)),
								(dialog, id) -> dialog.cancel());

				// No closes the dialog and opens notification preferences, where push can be
				// turned off.
				builder.setNegativeButton(metaData.getTerm(getString(R.string.push_alow_No)),
						(dialog, id) -> {
							dialog.cancel();
							menuFragment.showOtherFragment(TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG, null);
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Builds a one-item popup anchored to the toolbar item at index buttonId. Its only action adds
	 * the current stock screener results to a watchlist.
	 */
	public void showPopupMenu(int buttonId) {
		final ListPopupWindow mListPopup = new ListPopupWindow(this);
		final ArrayList<ActionPopupItem> mLPopupItems = new ArrayList<>();
		ActionPopupItem mActionPopupItem;
		mActionPopupItem = new ActionPopupItem(R.drawable.icn_add_watchlist,
				metaData.getTerm(R.string.add_watchlist), view -> {

			ArrayList<CharSequence> pairIdsLists = new ArrayList<>();
			// The container's current fragment is cast to StockScreenerFragment. Its pair ids are
			// copied into a CharSequence list because that is the element type
			// putCharSequenceArrayList needs.
			for (String id : ((StockScreenerFragment) StockScreenerContainer.getInstance().getCurrentFragment()).getPairIds()) {
				pairIdsLists.add(id);
			}

			// Opens the add-portfolio screen restricted to a single watchlist choice, marked as
			// coming from the stock screener, and asks it to pass its result back to the
			// container.
			Bundle args = new Bundle();
			args.putString("PORTFOLIO_TYPE", PortfolioTypesEnum.WATCHLIST.name());
			args.putBoolean("SINGLE_CHOICE_PORTFOLIO", true);
			args.putBoolean("from_stocks_screener", true);
			args.putCharSequenceArrayList("pairids", pairIdsLists);
			args.putBoolean("SHOULD_PASS_TO_CONTAINER", true);

			menuFragment.showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, args);

			AppUtils.trackEvent(mApp,
					"Add To Watchlist (Stock Screener)");

			// The popup is dismissed only after navigation and tracking have run.
			mListPopup.dismiss();
		});
		mLPopupItems.add(mActionPopupItem);

		final TextSizeAdapter adapter = new TextSizeAdapter(metaData, this,
				mLPopupItems, mApp);
		mListPopup.setAdapter(adapter);
		mListPopup.setAnchorView(actionBarManager.getItemView(buttonId));
		// The popup is made 20% wider than its measured content, for example 200 px of content
		// gives a width of 240.
		double contentWidth = mApp.measureContentWidth(adapter);
		mListPopup.setContentWidth((int) (contentWidth + 0.2 * contentWidth));
		mListPopup.show(); // show the list view dropdown

	}

	/**
	 * Picks the pressed filter icon according to whether the app-wide filter flag is on.
	 */
	public int getFilterIconRes() {
		return mApp.isFilterOn() ? R.drawable.btn_filter_on_down : R.drawable.btn_filter_off_down;
	}

	@Override
	public boolean displayDrawer() {
		return true;
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.live_activity;
	}

	/**
	 * Left empty, so this activity adds nothing to the footer ad request.
	 */
	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder retAd) {

	}

	/**
	 * Looks up the menu fragment by the name of MENU_FRAGMENT_TAG on first use and caches it. It
	 * returns null while that fragment has not been added yet.
	 */
	public TabletMenuFragment getMenuFragment() {
		if (menuFragment == null) {
			menuFragment = (TabletMenuFragment) getSupportFragmentManager()
					.findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
		}
		return menuFragment;
	}

	/**
	 * Returns null, so this activity reports no analytics screen name of its own.
	 */
	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	public void openNotificationPreferences() {
		menuFragment.showOtherFragment(TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG, null);
	}

	/**
	 * Passes an empty bundle rather than null to the login screen.
	 */
	public void openLogin() {
		Bundle extras = new Bundle();
		menuFragment.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, extras);

	}

	/**
	 * Assumes the menu's current fragment is a MainPagerFragment and forwards the add-to-portfolio
	 * click to it, together with the current bar builder.
	 */
	public void showAddToPortfolio() {
		((MainPagerFragment) menuFragment.getFragment()).handleActionBarClick(actionBarManager, R.drawable.btn_add_to_portfolio);
	}

	/**
	 * Gives each non-null toolbar item a listener keyed by its index. The resource id is looked up
	 * only when the item is clicked, so one listener works for any resource at that position.
	 * Indexes whose view is null get no listener.
	 */
	public void setToolbarClickListeners() {
		if (actionBarManager == null) {
			return;
		}

		for (int i = 0; i < actionBarManager.getItemCount(); i++) {
			if (actionBarManager.getItemView(i) != null) {
				// The index is copied to a final local so the lambda captures that item's own
				// value.
				final int key = i;
				actionBarManager.getItemView(i).setOnClickListener(v -> onToolbarItemClick(key));
			}
		}
	}

	@Override
	public void onHomeActionClick() {
	}

	/**
	 * Turns intent extras into a screen. A null bundle becomes an empty one so that SCREEN_TAG can
	 * still be stored. When the menu fragment is missing, or on the widget path, the method
	 * returns before handlePurchasePopUp is called.
	 */
	@Override
	public void initNewIntent(Bundle data) {
		if (data == null) {
			data = new Bundle();
		}
		if (getMenuFragment() == null) {
			return;
		}

		if (fromWidget) {
			handleWidgetIntent(data);
			return;
		} else {

			//dismiss notification
			clearNotificationCenter(data);

			EntitiesTypesEnum type;
			TabletFragmentTagEnum fragmentTag;

			// The mmt extra overrides the inherited mmt field. An unknown server code gives a null
			// type, which shows no screen but still reaches the purchase popup.
			int serverCode = data.getInt("mmt", mmt);
			// Stays null for screens that are whole containers; when set, it selects the inner
			// screen of GENERAL_CONTAINER.
			FragmentTag screenTag = null;
			type = EntitiesTypesEnum.getByServerCode(serverCode);
			if (type != null) {
				switch (type) {
					case ALL_CALENDARS:
						fragmentTag = TabletFragmentTagEnum.CALENDAR_CONTAINER;
						break;
					case ALERTS_FEED:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.ALERT_FEED;
						break;
					case ALERTS_CENTER:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.ALERT_CENTER;
						break;
					case TRENDING_STOCKS:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.TRENDING_STOCKS;
						break;
					case STOCK_SCREENER:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.STOCK_SCREENER;
						break;
					case SENTIMENTS:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.SENTIMENTS;
						break;
					case EVENTS:
						fragmentTag = TabletFragmentTagEnum.CALENDAR_CONTAINER;
						break;
					case ICO_CALENDAR:
						screenTag = FragmentTag.ICO_CALENDAR;
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						break;
					case EARNINGS:
						screenTag = FragmentTag.EARNINGS;
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						break;
					case QUOTES:
					case INSTRUMENTS:
						fragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;
						break;
					case FED_RATE_MONITOR:
						screenTag = FragmentTag.FED_RATE_MONITOR;
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						break;
					case NEWS:
						fragmentTag = TabletFragmentTagEnum.NEWS_CONTAINER;
						break;
					case ANALYSIS:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.ANALYSIS;
						// When item_id is present, a specific article opens; for example item_id
						// 123 gives ANALYSIS_ARTICLE_FRAGMENT_TAG, while a missing item_id reads
						// as -1 and keeps the analysis list.
						long id = data.getLong("item_id", -1);
						if (id != -1) {
							screenTag = FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG;
						}
						break;
					case CRYPTO_CURRENCY:
						fragmentTag = TabletFragmentTagEnum.CRYPTO_CONTAINER;
						break;
					case WEBINARS_DIRECTORY:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.WEBINARS;
						// Same rule as analysis: an item_id opens the single webinar instead of
						// the directory.
						long itemId = data.getLong("item_id", -1);
						if (itemId != -1) {
							screenTag = FragmentTag.WEBINAR_ITEM;
						}
						break;
					case SAVED_ITEMS:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.SAVED_ITEMS;
						break;
					case PORTFOLIO:
						fragmentTag = TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG;
						break;
					case BUY:
						fragmentTag = TabletFragmentTagEnum.REMOVEADS_PREVIEW_FRAGMENT_TAG;
						break;
					case SIGN_IN:
						// A sign-in link for a user who is already logged in sends an impression
						// and opens the markets container instead of login.
						if (mApp.isLoggedIn()) {
							//if signed in go to Home
							ImpressionTracker.sendImpression(mApp);
							fragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;
						} else {
							//if not signed forward to signin screen
							fragmentTag = TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG;
						}
						break;
					case CURRENCY_CONVERTER:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.CURRENCY_CONVERTER;
						break;
					case BROKERS_DIRECTORY:
						fragmentTag = TabletFragmentTagEnum.GENERAL_CONTAINER;
						screenTag = FragmentTag.TOP_BROKER;
						break;
					case COMMENT:
						fragmentTag = TabletFragmentTagEnum.SAVED_ITEM_COMMENT_FRAGMENT_TAG;
						break;
					case INVITE_FRIENDS:
						// Invite friends opens the share flow and returns at once, so no fragment
						// is shown and handlePurchasePopUp is skipped.
						menuFragment.shareApp();
						return;
					default:
						fragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;
						// Unknown types fall back to markets with null data, so none of the extras
						// reach it. screenTag is still null here, so the putSerializable below is
						// skipped.
						data = null;
						break;
				}
				if (screenTag != null) {
					data.putSerializable("SCREEN_TAG", screenTag);
				}
				// isFirst is set on the menu fragment before each intent-driven navigation.
				getMenuFragment().isFirst = true;
				getMenuFragment().showOtherFragment(fragmentTag, data);
			}
		}

		handlePurchasePopUp();
	}


	/**
	 * Forwards activity results to the menu's current fragment, which needs menuFragment to be
	 * cached already.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		menuFragment.getFragment().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles back in this order: close the drawer, finish if there is no menu fragment, let the
	 * current BaseFragment consume it, then choose a target by screen tag. refreshAd runs last
	 * unless one of the earlier steps returned.
	 */
	@Override
	public void onBackPressed() {
		// Check if the drawer is open
		if (closeDrawer()) {
			return;
		}

		if (getMenuFragment() == null) {
			finish();
			return;
		}

		if (getMenuFragment().getFragment() instanceof BaseFragment
				&& ((BaseFragment) getMenuFragment().getFragment()).onBackPressed()) {
			return;
		}

		switch (getMenuFragment().getCurrentFragmentTag()) {
			// The widget settings screen is reached straight from the widget, so back leaves the
			// activity.
			case WIDGET_SETTINGS_FRAGMENT_TAG:
				finish();
				break;
			// After a password is received, back goes to login instead of the previous screen.
			case PASSWORD_RECEIVED_FRAGMENT:
				menuFragment.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
				break;
			case SEARCH_FRAGMENT_TAG:
				// A SearchFragment closes its own search; otherwise a search opened from the
				// widget finishes the activity, and any other goes to the previous screen.
				if (getMenuFragment().getFragment() instanceof SearchFragment) {
					((SearchFragment) getMenuFragment().getFragment()).closeSearch();
				} else if (fromWidget) {
					finish();
				} else {
					menuFragment.showPreviousFragment();
				}

				invalidateOptionsMenu();

				break;
			case SEARCH_AUTHOR:
			case SEARCH_ECONOMIC_EVENT:
				// The keyboard is hidden before leaving the author or economic-event search so it
				// does not stay open over the previous screen.
				AppUtils.hideKeyboard(this, getCurrentFocus());
				menuFragment.showPreviousFragment();
				invalidateOptionsMenu();
				break;
			case NOTIFICATION_PREFERENCE_FRAGMENT_TAG:
				NotificationSettingsFragment frag = (NotificationSettingsFragment) getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG.name());
				// When the preferences came from the notification center, back reopens the alert
				// center inside the general container; otherwise it returns to the previous screen
				// and skips refreshAd. If the fragment is not found, nothing navigates but the ad
				// still refreshes.
				if (frag != null) {
					if (frag.isFromNotificationCenter) {
						Bundle args = new Bundle();
						args.putSerializable("SCREEN_TAG", FragmentTag.ALERT_CENTER);
						menuFragment.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
						invalidateOptionsMenu();
					} else {
						menuFragment.showPreviousFragment();
						invalidateOptionsMenu();
						return;
					}
				}
				break;
			case CREATE_ALERT_FRAGMENT:
				CreateAlertFragment createAlert = (CreateAlertFragment) getSupportFragmentManager().findFragmentByTag(
						TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT.name());
				// States 0, 1 and 4 go back to the previous screen; any other state, for example
				// 2, opens the markets container, or the crypto container in the crypto app. The
				// edit screen below uses 0, 2 and 4 instead.
				int status = createAlert.getAlertState();
				if (status == 0
						|| status == 1
						|| status == 4) {
					menuFragment.showPreviousFragment();
				} else {
					TabletFragmentTagEnum tag = AppUtils.isCryptoApp() ? TabletFragmentTagEnum.CRYPTO_CONTAINER
							: TabletFragmentTagEnum.MARKETS_CONTAINER;
					menuFragment.showOtherFragment(tag, null);
				}
				break;
			case EDIT_ALERT_FRAGMENT:
				EditAlertFragment editAlert = (EditAlertFragment) getSupportFragmentManager().findFragmentByTag(
						TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT.name());
				int statusEdit = editAlert.getAlertState();
				if (statusEdit == 0
						|| statusEdit == 2
						|| statusEdit == 4) {
					menuFragment.showPreviousFragment();
				} else {
					TabletFragmentTagEnum tag = AppUtils.isCryptoApp() ? TabletFragmentTagEnum.CRYPTO_CONTAINER
							: TabletFragmentTagEnum.MARKETS_CONTAINER;
					menuFragment.showOtherFragment(tag, null);
				}
				break;
			case ADD_ECONOMIC_ALERT_FRAGMENT:
				AddEconomicAlertFragment frg = (AddEconomicAlertFragment) getSupportFragmentManager().findFragmentByTag(
						TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT.name());
				// The openedFromAlertCenter flag is cleared before returning to the alert center,
				// so a later back from this fragment does not reroute there again.
				if (frg != null && frg.openedFromAlertCenter) {
					frg.openedFromAlertCenter = false;
					Bundle extras = new Bundle();
					extras.putSerializable("SCREEN_TAG", FragmentTag.ALERT_CENTER);
					menuFragment.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, extras);
				} else {
					menuFragment.showPreviousFragment();
				}
				break;
			default:
				menuFragment.showPreviousFragment();
				break;
		}

		// The ad is refreshed after each back navigation that reaches this point.
		refreshAd(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Logs the default locale's display language and marks this as the tablet build.
		AppLogger.tag(logTag).debug("Locale is: "+Locale.getDefault().getDisplayLanguage());
		AppLogger.tag(logTag).debug("TABLET VERSION: ");
		// Set before super.onCreate, so code run from the base class's onCreate already sees the
		// tablet flag.
		AppUtils.isTablet = true;

		super.onCreate(savedInstanceState);

		// Cached after super.onCreate, because the menu fragment is looked up from the fragment
		// manager.
		menuFragment = getMenuFragment();

		// Must be read before initNewIntent, which chooses the widget path from this flag.
		fromWidget = getIntent().getBooleanExtra("FROM_WIDGET_KEY", false);

		handlePushRegistration();
		showPushAllowDialog();
		setLastMMT();
		// A deep-link bundle wins. Without one, the plain extras are used, and if they carry a
		// widget instrument bundle, that inner bundle replaces them.
		Bundle bundle = getIntent().getBundleExtra("EXTRA_DEEP_LINK_BUNDLE"); //Deep linking
		if (bundle == null) { // No deep link: use the intent extras, unwrapping a widget bundle
			bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey("WIDGET_INTENT_INSTRUMENT_BUNDLE")) {
				bundle = bundle.getBundle("WIDGET_INTENT_INSTRUMENT_BUNDLE");
			}
		}

		// Routes the launch intent only after push setup, the push prompt and setLastMMT have run.
		initNewIntent(bundle);
		handleRateUsMechanism();


		initSplashLayout();

	}


	/**
	 * Builds the action bar from scratch for the current screen on each call. A container fragment
	 * whose current child is attached may supply its own bar; otherwise the bar comes from a
	 * switch on the current tag. Returns true in all cases.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menuFragment == null) {
			menuFragment = getMenuFragment();
		}

		// init actionbar

		actionBarManager = new ActionBarBuilder(this, mApp);

		// Reset so that the tag switch below runs whenever the container does not supply a bar.
		actionBarView = null;

		if (getSupportActionBar() != null && menuFragment != null) {
			menuFragment.showHideDrawer();
			BaseContainerFragment containerFragment = null;
			if (menuFragment.getFragment() instanceof BaseContainerFragment) {
				containerFragment = (BaseContainerFragment) menuFragment.getFragment();
			}

			if (containerFragment != null) {
				// The container's child is cast to BaseFragment, and its bar is used only while
				// isAttached is true.
				if (containerFragment.getCurrentFragment() != null
						&& ((BaseFragment) containerFragment.getCurrentFragment()).isAttached) {
					actionBarView = ((BaseContainerFragment) menuFragment.getFragment()).prepareActionBar(
							actionBarManager);
				}
			}

			if (actionBarView == null) {
				// Default title resource for the create and edit alert screens when they are in
				// edit mode.
				@SuppressWarnings("ResourceType") int titleId = R.string.alerts_edit_alert;
				switch (menuFragment.getCurrentFragmentTag()) {
					case CREATE_ALERT_FRAGMENT:
						// home button top left
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});

						CreateAlertFragment createAlertFragment = (CreateAlertFragment) getSupportFragmentManager()
								.findFragmentByTag(TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT.name());

						// In edit mode the bar is built a second time with a delete item added,
						// replacing the one built just above.
						if (createAlertFragment.isEditMode) {
							AppLogger.tag(TAG).debug("onCreateOptionsMenu: visible");
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1, R.drawable.delete_alert});
						}
						// Without edit mode the title reads as create alert; with it, the
						// edit-alert title is used.
						@SuppressWarnings("ResourceType") String title = metaData.getTerm(
								!createAlertFragment.isEditMode ? R.string.create_alert : titleId);

						actionBarManager.setTitle(title);
						break;

					case EDIT_ALERT_FRAGMENT:
						// home button top left
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});

						EditAlertFragment fragment = (EditAlertFragment) getSupportFragmentManager()
								.findFragmentByTag(TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT.name());

						if (fragment.isEditMode) {
							AppLogger.tag(TAG).debug("onCreateOptionsMenu: visible");
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1, R.drawable.delete_alert});
						}
						String titleVal = metaData.getTerm(
								!fragment.isEditMode ? R.string.create_alert : titleId);

						actionBarManager.setTitle(titleVal);
						break;

					case ADD_ECONOMIC_ALERT_FRAGMENT:
						// home button top left
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});

						// The add-economic-alert fragment comes from the menu's current fragment,
						// not from a tag lookup, and its edit mode decides both the delete item
						// and the title.
						AddEconomicAlertFragment addAlertfragment = (AddEconomicAlertFragment) menuFragment.getFragment();
						if (addAlertfragment.isEditMode) {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1, R.drawable.delete_alert});
							@SuppressWarnings("ResourceType") String mTxtTitle = metaData.getTerm(
									R.string.alerts_edit_alert);

							actionBarManager.setTitle(mTxtTitle);
						} else {
							@SuppressWarnings("ResourceType") String mTxtTitle = metaData.getTerm(
									R.string.create_alert);

							actionBarManager.setTitle(mTxtTitle);
						}
						break;

					case SEARCH_FRAGMENT_TAG:
					case SEARCH_AUTHOR:
					case SEARCH_ECONOMIC_EVENT:
						// home button top left
						if (actionBarManager.getItemViewByResource(R.layout.menu_search) == null) {

							actionBarManager = new ActionBarBuilder(this, mApp);

							if (getSupportActionBar() != null) {
								View view = actionBarManager.createActionBar(new int[]{R.drawable.logo,
										R.drawable.btn_back, R.layout.menu_search});

								view.findViewById(R.id.element2).setBackgroundResource(
										R.color.c238);
								searchEditText = (EditTextExtended) actionBarManager.getItemViewByResource(
										R.layout.menu_search).findViewById(
										R.id.menuSearchEditText);
								// A multi-search screen takes its search type from its arguments,
								// falling back to QUOTES when there are none, and sets the hint
								// through its own updateSearchHint.
								if (getMenuFragment().getFragment() instanceof MultiSearchFragment) {
									MultiSearchFragment multiSearchFragment = (MultiSearchFragment) getMenuFragment().getFragment();
									Bundle args = multiSearchFragment.getArguments();
									SearchType type = args == null ? SearchType.QUOTES
											: (SearchType) args.getSerializable("search_type");
									((MultiSearchFragment) getMenuFragment().getFragment()).setSearchType(type);
									((MultiSearchFragment) getMenuFragment().getFragment()).updateSearchHint();
								} else {
									searchEditText.setHint(metaData.getTerm(R.string.search_hint));
								}
								searchEditText.setHintTextColor(getResources().getColor(R.color.c15));
								// For the Chinese language, the input type is text with the
								// auto-correct flag.
								if (mApp.getLanguageId() == Lang.CHINESE.getId()) {
									searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
								}

								searchClearButton = (ImageButton) actionBarManager.getItemViewByResource(
										R.layout.menu_search).findViewById(R.id.menuSearchClear);

								// The clear button empties the field and hides itself; the text
								// watcher below keeps its visibility in step with later typing.
								searchClearButton.setOnClickListener(v -> {
									searchEditText.setText("");
									searchClearButton.setVisibility(View.INVISIBLE);
								});

								// On the search bar only the back item reacts to clicks. Because
								// this branch returns early, setToolbarClickListeners is never
								// called for it.
								for (int i = 0; i < actionBarManager.getItemCount(); i++) {
									if (actionBarManager.getItemView(i) != null) {
										final int key = i;
										actionBarManager.getItemView(i).setOnClickListener(v -> {
											if (actionBarManager.getItemResourceId(key) == R.drawable.btn_back) {
												onBackPressed();
											}
										});
									}
								}

								// Debounces typing: each edit cancels the pending search and
								// schedules a new one 300 ms later, so typing "abc" quickly runs a
								// single search for "abc". The current tag is read when the
								// runnable fires, not when the key was pressed.
								searchEditText.addTextChangedListener(new TextWatcher() {

									Runnable pendingUpdate;
									Handler updateHandler = new Handler();

									public void afterTextChanged(final Editable entry) {
										if (pendingUpdate != null) {
											updateHandler.removeCallbacks(pendingUpdate);
											pendingUpdate = null;
										}

										pendingUpdate = () -> {

											// The clear button is shown only while the field holds
											// text.
											searchClearButton.setVisibility(
													TextUtils.isEmpty(
															entry) ? View.INVISIBLE
															: View.VISIBLE);

											switch (menuFragment.getCurrentFragmentTag()) {
												case SEARCH_FRAGMENT_TAG:
													((SearchFragment) menuFragment.getFragment()).search(entry != null ? entry.toString() : null);
													break;
												case SEARCH_AUTHOR:
													((AuthorSearchFragment) menuFragment.getFragment()).search(entry != null ? entry.toString() : null);
													break;
												case SEARCH_ECONOMIC_EVENT:
													((EconomicSearchFragment) menuFragment.getFragment()).search(entry != null ? entry.toString() : null);

												default:
													break;
											}
										};
										updateHandler.postDelayed(pendingUpdate, 300);
									}

									public void beforeTextChanged(CharSequence chars, int start,
														int count, int after) {
									}

									public void onTextChanged(CharSequence chars, int start,
														int before, int count) {
									}
								});

								// Focus is moved to the field so the user can type at once.
								searchEditText.requestFocus();

								// inflate your custom layout into the action bar
								// and setup the listeners

								ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
										ActionBar.LayoutParams.MATCH_PARENT,
										ActionBar.LayoutParams.MATCH_PARENT);
								// The search bar is attached here, because this branch returns
								// before the shared attach step at the end.
								getSupportActionBar().setCustomView(view, layoutParams);
							}
						} else {
							switch (menuFragment.getCurrentFragmentTag()) {
								case SEARCH_FRAGMENT_TAG:
									((SearchFragment) menuFragment.getFragment())
											.search(searchEditText.getText().toString());
									break;
								case SEARCH_AUTHOR:
									((AuthorSearchFragment) menuFragment.getFragment()).search(searchEditText.getText().toString());
									break;
								case SEARCH_ECONOMIC_EVENT:
									((EconomicSearchFragment) menuFragment.getFragment()).search(searchEditText.getText().toString());
								default:
									break;
							}

						}
						// Returning here skips setToolbarClickListeners and the shared custom-view
						// step for all three search screens.
						return true;
					case PASSWORD_RECEIVED_FRAGMENT:
					case FORGOT_PASSWORD_FRAGMENT:
						// home button top left
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});

						// Both password screens share the forgot-password title.
						titleVal = metaData.getTerm(R.string.forgot_screen_title);

						actionBarManager.setTitle(titleVal);
						break;
					// Settings has no back button; the -1 slot follows the logo.
					case SETTINGS_FRAGMENT_TAG:
						// home button top left
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								-1});
						titleVal = metaData.getTerm(R.string.settings_main_title);
						actionBarManager.setTitle(titleVal);
						break;
					case WEBINAR_ACTIVE_CONSENT_TAG:
						// home button top left
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});
						titleVal = metaData.getTerm(R.string.enrollment);
						actionBarManager.setTitle(titleVal);
						break;
					case EXTERNAL_ARTICLE_FRAGMENT_TAG:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});
						actionBarManager.setTitle(((ExternalArticleFragment) menuFragment.getFragment()).getTitle());
						break;
					case LOGIN_FRAGMENT_TAG:
						// The login fragment builds its own bar from the builder.
						actionBarView = ((BaseFragment) menuFragment.getFragment()).getBarManagerCustomView(actionBarManager);
						break;
					case COMMENTS_FRAGMENT:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back});
						break;
					case SAVED_ITEM_COMMENT_FRAGMENT_TAG:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});
						titleVal = metaData.getTerm(R.string.saved_items);
						actionBarManager.setTitle(titleVal);
						break;
					case SAVED_ITEMS_FILTER_FRAGMENT_TAG:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});
						titleVal = metaData.getTerm(R.string.saved_items_filters);
						actionBarManager.setTitle(titleVal);
						break;
					case FILTER_COUNTRIES_FRAGMENT_TAG:
						// The last item shows checked while all countries are selected and
						// unchecked otherwise; onToolbarItemClick maps both to select-all.
						BaseFilterCountriesFragment countriesFragment = (BaseFilterCountriesFragment) getMenuFragment().getFragment();
						if (countriesFragment.isAllCountriesSelected) {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1, R.drawable.checked
							});
						} else {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1, R.drawable.unchecked
							});
						}

						actionBarManager.setTitle(countriesFragment.getScreenName());

						break;
					case REPLIES_FRAGMENT_TAG:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});
						titleVal = metaData.getTerm(R.string.comments);
						actionBarManager.setTitle(titleVal);
						break;
					case LANGUAGE_PREFERENCE_FRAGMENT_TAG:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo});
						break;
					case REMOVEADS_FRAGMENT_TAG:
					case REMOVEADS_PREVIEW_FRAGMENT_TAG:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								-1});
						titleVal = metaData.getTerm(R.string.remove_ads_title);
						actionBarManager.setTitle(titleVal);
						break;
					// The privacy screen shows a back button only when the disclaimer fragment
					// asks for one.
					case PRIVACY_FRAGMENT_TAG: {
						DisclaimerFragment disclaimerFragment = (DisclaimerFragment) getMenuFragment().getFragment();
						if (disclaimerFragment.hasBackButton()) {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1});
						} else {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									-1});
						}
						titleVal = metaData.getTerm(R.string.more_menu_privacy);
						actionBarManager.setTitle(titleVal);
						break;
					}
					case ALERT_FEED_FILTER_TAG:

						if (menuFragment.getCurrentFragmentTag() != TabletFragmentTagEnum.ALERT_FEED_FILTER_TAG) {
							if ((mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.INSTRUMENT_ALERT) ||
									mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EVENT_ALERT) ||
									mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.ANALYSIS_EVENT) ||
									mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.WEBINARS_ALERT) ||
									mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EARNINGS_EVENT))
									&& !(mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.INSTRUMENT_ALERT) &&
									mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EVENT_ALERT) &&
									mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.ANALYSIS_EVENT) &&
									mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.WEBINARS_ALERT) &&
									mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EARNINGS_EVENT))) {

								actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
										-1, -2, R.drawable.alert_settings_action_bar, R.drawable.btn_filter_on_down});

								titleVal = metaData.getTerm(R.string.alerts_feed);
								actionBarManager.setTitle(titleVal);
							} else {
								actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
										-1, -2, R.drawable.alert_settings_action_bar, R.drawable.btn_filter_off_down});
								titleVal = metaData.getTerm(R.string.alerts_feed);
								actionBarManager.setTitle(titleVal);
							}
						} else {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1});
							titleVal = metaData.getTerm(R.string.alerts_feed);
							actionBarManager.setTitle(titleVal);
						}

						// In the crypto app both filter icons are hidden, whichever of them was
						// added.
						if (AppUtils.isCryptoApp()) {
							actionBarManager.setItemsVisibility(View.GONE, new int[]{R.drawable.btn_filter_on_down, R.drawable.btn_filter_off_down});
						}
						break;

					// The save item here stores the tab order and restarts the app; see
					// onToolbarItemClick.
					case MARKETS_PAGER_SETTINGS:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1, R.drawable.btn_save});
						titleVal = metaData.getTerm(R.string.market_tabs_title);
						actionBarManager.setTitle(titleVal);
						break;
					case PORTFOLIO_LANDING_SETTINGS:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1});
						break;
					case ICO_FILTER_FRAGMENT:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								R.drawable.btn_back, -1
						});
						titleVal = metaData.getTerm(R.string.mobile_app_ico_calendar_filter);
						actionBarManager.setTitle(titleVal);
						break;
					case ICO_LIST_FILTER_FRAGMENT:
						IcoFilterCustomListFragment icoFragment = (IcoFilterCustomListFragment) menuFragment.getFragment();
						// Same checked/unchecked rule as the country filter, driven by the ICO
						// list fragment's isSelected.
						if (icoFragment.isSelected) {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1, R.drawable.checked
							});
						} else {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1, R.drawable.unchecked
							});
						}

						titleVal = metaData.getTerm(R.string.mobile_app_ico_calendar_filter);
						actionBarManager.setTitle(titleVal);
						break;
					case FEEDBACK_FRAGMENT:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
								-1, -2});
						titleVal = metaData.getTerm(R.string.request_header);
						actionBarManager.setTitle(titleVal);
						break;
					case PHONE_OR_EMAIL_VERIFICATION:
						// The verification screen shows only the logo until titleText is set.
						if (titleText.equals("")) {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo});
						} else {
							actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo,
									R.drawable.btn_back, -1});
							actionBarManager.setTitle(titleText);
						}
						break;
					case ADD_PORTFOLIO_FRAGMENT:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, -1});
						// A custom title set on the add-portfolio fragment overrides the default
						// create-portfolio text.
						titleVal = ((AddPortfolioFragment) menuFragment.getFragment()).customTitle != null ?
								((AddPortfolioFragment) menuFragment.getFragment()).customTitle :
								metaData.getTerm(R.string.portfolio_create_popup_title);
						actionBarManager.setTitle(titleVal);
						break;
					case ADD_POSITION_FRAGMENT:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, -1});
						titleVal = metaData.getTerm(R.string.add_position_button);
						actionBarManager.setTitle(titleVal);
						break;
					case EARNINGS_FILTERS_FRAGMENT:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, -1});
						titleVal = metaData.getTerm(R.string.earningCal_filters_title);
						actionBarManager.setTitle(titleVal);
						break;
					case IPO_CALENDAR_FILTER:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, -1});
						titleVal = metaData.getTerm(R.string.ipo_calendar_filter);
						actionBarManager.setTitle(titleVal);
						break;
					case DIVIDEND_CALENDAR_FILTER:
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo, R.drawable.btn_back, -1});
						titleVal = metaData.getTerm(R.string.dividend_calendar_filters);
						actionBarManager.setTitle(titleVal);
						break;
					// Unlisted screens get a bar with only the logo.
					default:
						// home button top left
						actionBarView = actionBarManager.createActionBar(new int[]{R.drawable.logo});
						break;
				}

				// Only bars built by the tag switch get index listeners here; bars supplied by a
				// container fragment are not wired by this call.
				setToolbarClickListeners();
			}

			// The view is attached first so that its parent Toolbar exists, and that Toolbar's
			// padding is cleared. The view is then set again with MATCH_PARENT layout params so it
			// fills the bar.
			if (actionBarView != null) {
				// inflate your custom layout into the action bar
				getSupportActionBar().setCustomView(actionBarView);
				Toolbar parent = (Toolbar) actionBarView.getParent();
				parent.setPadding(0, 0, 0, 0);
				// and setup the listeners
				getSupportActionBar().setCustomView(actionBarView,
						new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
								ActionBar.LayoutParams.MATCH_PARENT));
			}
		}

		return true;
	}

	/**
	 * setIntent makes later getIntent calls, such as the WIDGET_ACTION read in handleWidgetIntent
	 * and the sign-up check in onStart, see this intent. fromWidget is read again before routing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		fromWidget = intent.getBooleanExtra("FROM_WIDGET_KEY", false);

		// A SHOW_LOGIN intent goes straight to login; every other intent goes through
		// initNewIntent.
		if (intent.getBooleanExtra(IntentExtras.SHOW_LOGIN, false)) {
			intent.hasExtra(IntentExtras.LOGIN_ORIGIN);
			getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
		} else {
			initNewIntent(intent.getExtras());
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// An IllegalStateException from updating the drawer is only printed, so resuming goes on.
		try {
			if (menuFragment != null) {
				menuFragment.showHideDrawer();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		//Sign up interstitial button action bar tablet
		if (getIntent().getBooleanExtra("ACTION_INTERSTITIAL_SIGN_UP", false)) {
			// The extra is removed before navigating, so a later onStart with the same intent does
			// not open sign-up again.
			getIntent().removeExtra("ACTION_INTERSTITIAL_SIGN_UP");
			Bundle args = new Bundle();
			// Opens the login screen in sign-up mode.
			args.putBoolean(IntentExtras.SHOW_SIGN_UP, true);
			menuFragment.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, args);
		}

		//Receiver to handle connection changes
		registerReceiver(connectionReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onStop() {
		super.onStop();

		//unregister the reciever.
		unregisterReceiver(connectionReceiver);
	}

	/**
	 * Sizes the unread badge from the alerts feed counter. Above 99, for example 150, it is 18 dp
	 * square with margins of 20 dp left and 3.5 dp top; otherwise, for example 5, it is 12 dp with
	 * margins of 23 dp and 6.5 dp. The two conditions together cover every counter value.
	 */
	public void updateBadgeLayout(Button badgeButton) {
				if (mApp.getAlertsFeedCounter() > 99) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badgeButton.getLayoutParams();
						params.width = AppUtils.dpToPx(this, 18.0f);
						params.height = AppUtils.dpToPx(this, 18.0f);
						params.setMargins(AppUtils.dpToPx(this, 20.0f), AppUtils.dpToPx(this, 3.5f), 0, 0);
						badgeButton.setLayoutParams(params);
				} else if (mApp.getAlertsFeedCounter() < 100) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badgeButton.getLayoutParams();
						params.width = AppUtils.dpToPx(this, 12.0f);
						params.height = AppUtils.dpToPx(this, 12.0f);
						params.setMargins(AppUtils.dpToPx(this, 23.0f), AppUtils.dpToPx(this, 6.5f), 0, 0);
						badgeButton.setLayoutParams(params);
				}
		}


	/**
	 * Turns the clicked index into its resource id in the current builder and runs the action for
	 * that icon. Many actions also check the current tag, because the same icon means different
	 * things on different screens.
	 */
	public void onToolbarItemClick(int key) {
		switch (actionBarManager.getItemResourceId(key)) {
			case R.drawable.add_new_portfolio_plus:
				showPopupMenu(key);
				break;
			case R.drawable.btn_edit:
				if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG) {
					((MainPagerFragment) menuFragment.getFragment()).handleActionBarClick(actionBarManager, R.drawable.btn_edit);
				}
				break;
			case R.drawable.btn_share:
				// Sharing works only in the news container; the fragment is found by that tag's
				// name, cast to BaseArticleFragment, and skipped if it is missing.
				if (getMenuFragment().getCurrentFragmentTag() == TabletFragmentTagEnum.NEWS_CONTAINER) {
					BaseArticleFragment fragment = (BaseArticleFragment) getSupportFragmentManager()
							.findFragmentByTag(getMenuFragment().getCurrentFragmentTag().name());
					if (fragment != null) {
						fragment.shareArticle();
					}
				}
				break;
			case R.drawable.btn_filter:
			case R.drawable.btn_filter_off_down:
			case R.drawable.btn_filter_on_down:
				// In the crypto container, filters open inside that container; on every other
				// screen the economic filters screen opens.
				if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.CRYPTO_CONTAINER) {
					((CryptoContainer) menuFragment.getFragment()).showOtherFragment(
							FragmentTag.CRYPTO_FILTERS_FRAGMENT, null);
				} else {
					menuFragment.showOtherFragment(TabletFragmentTagEnum.ECONOMIC_FILTERS_FRAGMENT, null);
				}
				break;
			case R.drawable.checked:
			case R.drawable.unchecked:
				// The same icon means select-all countries on a country filter screen, or
				// check-all categories on the ICO list filter when that fragment is found.
				if (getMenuFragment().getFragment() instanceof BaseFilterCountriesFragment) {
					((BaseFilterCountriesFragment) getMenuFragment().getFragment()).selectAllCountries();
				} else {
					IcoFilterCustomListFragment frag = (IcoFilterCustomListFragment) getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.ICO_LIST_FILTER_FRAGMENT.name());
					if (frag != null) {
						frag.checkAllCategories();
					}
				}
				break;
			// Delete goes to the edit-alert or add-economic-alert fragment when that screen is
			// current, or to the portfolio pager on the portfolio screen; on other screens it does
			// nothing.
			case R.drawable.delete_alert:
				if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT) {
					EditAlertFragment editAlertFragment = (EditAlertFragment) menuFragment.getFragment();
					if (editAlertFragment != null) {
						editAlertFragment.deleteAlert();
					}
				} else if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT) {
					AddEconomicAlertFragment addAlertFragment = (AddEconomicAlertFragment) menuFragment.getFragment();
					if (addAlertFragment != null) {
						addAlertFragment.deleteAlert();
					}
				} else {
					if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG) {
						((MainPagerFragment) menuFragment.getFragment()).handleActionBarClick(actionBarManager, R.drawable.delete_alert);
					}
				}
				break;

			case R.drawable.sort:
				// Sort opens the crypto sort dialog on the crypto container, or on the container
				// looked up by tag from the single crypto currency screen, and on the portfolio
				// screen it goes to the pager.
				if (menuFragment.getCurrentFragmentTag().equals(TabletFragmentTagEnum.CRYPTO_CONTAINER)) {
					((CryptoContainer) menuFragment.getFragment()).showSortDialog();
				} else if (menuFragment.getCurrentFragmentTag().equals(TabletFragmentTagEnum.CRYPTO_CURRENCY_FRAGMENT)) {
					CryptoContainer cryptoContainer = (CryptoContainer) getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.CRYPTO_CONTAINER.name());
					if (cryptoContainer != null) {
						cryptoContainer.showSortDialog();
					}
				} else {
					if (menuFragment.getCurrentFragmentTag().equals(TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG)) {
						((MainPagerFragment) menuFragment.getFragment()).handleActionBarClick(actionBarManager, R.drawable.sort);
					}
				}
				break;

			case R.drawable.btn_save:
				if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.MARKETS_PAGER_SETTINGS) {
					// Saving market tabs stores the new page order and then restarts the metadata
					// and the activity so the tabs are rebuilt in that order.
					MarketsPagerPreferenceFragment fragment = (MarketsPagerPreferenceFragment) menuFragment.getFragment();

					//save order preferences
					mApp.setListPreference(R.string.markets_pager_order_list, fragment.pages);

					//restart metaData and App
					metaData.restartMetaAndStartActivity(this, false);
				} else if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG) {
					((MainPagerFragment) menuFragment.getFragment()).handleActionBarClick(actionBarManager, R.drawable.btn_save);
				}
				break;
			case R.drawable.btn_add_to_portfolio:
				showAddToPortfolio();
				break;
			case R.drawable.alert_settings_action_bar:
				// Records an analytics event for the bell tap before opening the notification
				// center.
				AnalyticsTracker2 gaT = new AnalyticsTracker2(this);
				gaT.setCategory("Alerts");
				gaT.setAction("Bell Icon In Top Bar");
				gaT.setLabel("Go To Alerts Center");
				gaT.sendEvent();

				menuFragment.showNotificationCenterFragment();

				break;
			case R.drawable.btn_back:
				onBackPressed();
				break;
			case R.drawable.btn_search:
				// The search type is derived from the screen the search started on, and the
				// multi-search screen opens inside the general container.
				TabletFragmentTagEnum tag = menuFragment.getCurrentFragmentTag();
				Bundle args = new Bundle();
				args.putSerializable("search_type", SearchType.getTypeByFragment(tag));
				args.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
				menuFragment.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
				break;

			// Assumes the current fragment is a MainPagerFragment and forwards the more-options
			// click to it.
			case R.drawable.icn_more:
				((MainPagerFragment) menuFragment.getFragment()).handleActionBarClick(actionBarManager, R.drawable.icn_more);
				break;

			default:
				break;
		}

	}

	/**
	 * Hides the add, more, bell and save items, if a bar has been built yet.
	 */
	public void hideActionButtons() {
		if (actionBarManager != null) {
			actionBarManager.setItemsVisibility(View.GONE, new int[]{R.drawable.btn_add_to_portfolio, R.drawable.icn_more, R.layout.alerts_feed_layout, R.drawable.btn_save});
		}
	}

	/**
	 * Fits the portfolio toolbar to the current pager page. Nothing changes when the user is
	 * logged out, the container is null, or the page is locked. Edit mode hides add, more and the
	 * bell and moves save to the last slot with no margin; otherwise save and add are shown only
	 * in state 1, and more takes the last slot.
	 */
	public void updateToolbarForFragment(PortfolioPagerFragment container) {
		if (!mApp.isLoggedIn() || container == null || container.portfoliosPager.getCurrentFragment().isLocked) {
			return;
		}

		if (container.portfoliosPager.getCurrentFragment().isEditMode) {
			// if in EDIT mode
			actionBarManager.setItemsVisibility(View.GONE, new int[]{R.drawable.btn_add_to_portfolio, R.drawable.icn_more, R.layout.alerts_feed_layout}); // hide notification bell action
			actionBarManager.moveItem(R.drawable.btn_save, actionBarManager.getItemCount() - 1);
			actionBarManager.setItemMargin(R.drawable.btn_save, 0);
		} else {
			int state = container.portfoliosPager.getCurrentFragment().state;

			actionBarManager.setItemsVisibility(state == 1 ? View.VISIBLE : View.GONE, new int[]{R.drawable.btn_save, R.drawable.btn_add_to_portfolio}); // hide edit save & add action button
			actionBarManager.moveItem(R.drawable.icn_more, actionBarManager.getItemCount() - 1);
			actionBarManager.setItemMargin(R.drawable.icn_more, 0);
			// A positive counter shows the bell badge with the count and resizes it through
			// updateBadgeLayout; a zero counter hides the badge.
			if(mApp.getAlertsFeedCounter()>0){
				final View bell = actionBarManager.getItemViewByResource(R.layout.alerts_feed_layout); // show notification bell action
				Button badgeButton = (Button) bell.findViewById(R.id.number_of_unreaded);
				badgeButton.setVisibility(View.VISIBLE);
				badgeButton.setText("" + mApp.getAlertsFeedCounter());
				updateBadgeLayout(badgeButton);

			}else{
				// This reads the badge from actionBarView, so it expects a bar to have been built
				// already.
				actionBarView.findViewById(R.id.number_of_unreaded).setVisibility(View.GONE);
			}
		}
	}

    @Override
    public void setSearchHint(String search_hint) {
        if(searchEditText!=null) {
            searchEditText.setHint(search_hint);
        }
    }

	/**
	 * Routes widget taps using WIDGET_ACTION from the activity's current intent, not from data.
	 * With no action, -1, nothing opens. A fresh bundle is filled, so the other keys in data are
	 * not passed on.
	 */
	private void handleWidgetIntent(Bundle data) {
		menuFragment.isFirst = true;
		int widgetAction = getIntent().getIntExtra("WIDGET_ACTION", -1);
		TabletFragmentTagEnum fragmentTag;
		Bundle bundle = new Bundle();
		if (widgetAction != -1) {
			switch (WidgetPortfolioScreensEnum.getByCode(widgetAction)) {
				case PORTFOLIO:
					fragmentTag = TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG;
					break;
				case INSTRUMENT:
					fragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;
					bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
					break;
				case SEARCH:
					// if we came from specific portfolio
					if (data.getLong("portfolio_id") != 0) {
						searchOrigin = SearchOrigin.SPECIFIC_PORTFOLIO;
						bundle.putSerializable("INTENT_SEARCH_ORIGIN", searchOrigin);
						bundle.putLong("portfolio_id", data.getLong("portfolio_id"));
					} else {
						searchOrigin = SearchOrigin.PORTFOLIO;
						bundle.putSerializable("INTENT_SEARCH_ORIGIN", searchOrigin);
					}
					bundle.putBoolean("FROM_WIDGET_KEY", true);
					fragmentTag = TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG;
					break;
				case SETTINGS:
					// The watchlist-dialog flag is copied from the intent to the widget settings
					// screen, defaulting to false.
					bundle.putBoolean("WIDGET_OPEN_WATCHLIST_DIALOG",
							getIntent().getBooleanExtra("WIDGET_OPEN_WATCHLIST_DIALOG", false));
					bundle.putBoolean("FROM_WIDGET_KEY", true);
					fragmentTag = TabletFragmentTagEnum.WIDGET_SETTINGS_FRAGMENT_TAG;
					break;
				default:
					fragmentTag = TabletFragmentTagEnum.MARKETS_CONTAINER;
					break;
			}
			menuFragment.showOtherFragment(fragmentTag, bundle);
		}
	}
}
