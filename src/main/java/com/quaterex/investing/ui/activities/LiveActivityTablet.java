/*
 * Routes every way into the tablet UI through one TabletMenuFragment, which swaps the visible
 * screen with showOtherFragment. Launch intents, new intents, widget taps and push or deep-link
 * payloads all reduce to a bundle that initNewIntent maps, by entity server code, to a
 * TabletFragmentTagEnum and sometimes an inner FragmentTag. Each time the options menu is
 * invalidated, onCreateOptionsMenu rebuilds the custom action bar from the current screen's tag,
 * and onActionItemClick dispatches taps by the tapped item's drawable id. onBackPressed first asks
 * the current fragment, then applies per-screen rules. The shared state is menuFragment,
 * actionBarManager, searchEditText and fromWidget.
 */
package com.quaterex.investing.ui.activities;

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

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.AlertFeedFilterEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.SearchOrigin;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.enums.WidgetPortfolioScreensEnum;
import com.quaterex.investing.data.network.NetworkConnectionChangeReceiver;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.CustomPopupAdapter;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.PopupItemObject;
import com.quaterex.investing.ui.fragments.AddEconomicAlertFragment;
import com.quaterex.investing.ui.fragments.AddPortfolioFragment;
import com.quaterex.investing.ui.fragments.BaseAlertFragment;
import com.quaterex.investing.ui.fragments.BottomQuotesList;
import com.quaterex.investing.ui.fragments.CreateAlertFragment;
import com.quaterex.investing.ui.fragments.DisclaimerPrivacyFragment;
import com.quaterex.investing.ui.fragments.EditAlertFragment;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.StockScreenerContainer;
import com.quaterex.investing.ui.fragments.StockScreenerQuotes;
import com.quaterex.investing.ui.fragments.ThirdPartyArticleFragment;
import com.quaterex.investing.ui.fragments.base.BaseArticleFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.ui.fragments.datafragments.BaseFilterCountriesFragment;
import com.quaterex.investing.ui.fragments.datafragments.CryptoContainer;
import com.quaterex.investing.ui.fragments.datafragments.IcoFilterCustomListFragment;
import com.quaterex.investing.ui.fragments.datafragments.MarketsPagerPreferenceFragment;
import com.quaterex.investing.ui.fragments.datafragments.NotificationSettingsFragment;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.ui.fragments.searchables.AuthorSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.EconomicSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.Hinter;
import com.quaterex.investing.ui.fragments.searchables.InstrumentSearchFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import app.log.AppLogger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Tablet activity hosting the menu fragment and the custom action bar.
 */
public class LiveActivityTablet extends BaseActivity implements Hinter {

  /**
   * Read only by the PHONE_OR_EMAIL_VERIFICATION case of onCreateOptionsMenu. The empty string
   * gives a logo-only bar; any other value adds a back button and uses this text as the title.
   */
  public String screenTitle = "";
  /**
   * Replaced by a new instance on every onCreateOptionsMenu call, except when an existing search
   * bar is reused. Click handling looks up item resource ids through this field, so it must
   * describe the views currently in the bar.
   */
  public ActionBarManager actionBarManager;
  /**
   * Stays REGULAR until handleWidgetIntent's SEARCH case sets it. That case also passes it to the
   * search screen as INTENT_SEARCH_ORIGIN.
   */
  public SearchOrigin searchOrigin = SearchOrigin.REGULAR;
  /**
   * Taken from the FROM_WIDGET_KEY extra in both onCreate and onNewIntent. When true,
   * initNewIntent takes only the widget route, and Back on a non-instrument search screen finishes
   * the activity.
   */
  public boolean fromWidget;
  /**
   * Cached menu fragment. getMenuFragment fills it lazily from the fragment manager. Several
   * methods read the field directly and so depend on onCreate having assigned it first.
   */
  private TabletMenuFragment menuFragment;
  /**
   * Set only when the search bar is built. It outlives menu rebuilds, so the reuse branch can
   * re-run the query with the text already typed.
   */
  private EditTextExtended searchEditText;
  private View actionBarItemView;
  private ImageButton searchClearButton;
  private BottomQuotesList bottomQuotesList;
  /**
   * Registered in onStart and unregistered in onStop, so it listens only while the activity is
   * started. The two calls must stay paired, because unregisterReceiver throws
   * IllegalArgumentException for a receiver that is not registered.
   */
  private BroadcastReceiver connectionReceiver = new NetworkConnectionChangeReceiver();

  @Override
  protected int getActivityLayout() {
    // The base activity inflates this layout; initBottomQuotesDrawer looks for its bottom drawer
    // holder in it.
    return R.layout.live_activity;
  }

  /**
   * If the layout has no bottom_quotes_drawer view, the method records a Crashlytics key and log
   * line instead of failing. bottomQuotesList then stays null, which onDestroy checks for.
   */
  private void initBottomQuotesDrawer() {
    View bottomQuotesListHolder = findViewById(R.id.bottom_quotes_drawer);
    if (bottomQuotesListHolder != null) {
      bottomQuotesList = new BottomQuotesList();
      bottomQuotesList.initDrawer(bottomQuotesListHolder);
    } else {
      Crashlytics.setString("BottomDrawer", "view_null");
      Crashlytics.log("BottomDrawer");
    }
  }

  private void showPushPermissionDialog() {
    // The preference defaults to true, so the dialog can appear only on a launch where the flag is
    // still unset and AppUtils.askForPushAlerts is on.
    boolean isFirstLaunch = mApp
        .getBooleanPref(R.string.pref_invitefriends_last_lau_key, true);

    if (AppUtils.askForPushAlerts && isFirstLaunch) {
      // The flag is cleared before the dialog is built, so the prompt never returns even if the
      // app is closed while it is showing.
      mApp.setBoolPref(R.string.pref_invitefriends_last_lau_key, false);

      // The dialog is wrapped in a Holo dark or light dialog theme that follows mApp.isDarkTheme,
      // independent of the activity theme.
      int theme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;

      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, theme));

      // set title & content
      alertDialogBuilder.setTitle(metaData.getTerm(getString(R.string.push_alow_title)));
      // setCancelable(false) means the dialog can be closed only by one of its two buttons; the
      // positive button just dismisses it.
      alertDialogBuilder.setMessage(metaData.getTerm(getString(R.string.push_alow_text))).setCancelable(false)
          .setPositiveButton(metaData.getTerm(getString(R.string.push_alow_Yes)),
              (dialog, id) -> dialog.cancel());
      alertDialogBuilder.setNegativeButton(metaData.getTerm(getString(R.string.push_alow_No)),
          (dialog, id) -> {
            dialog.cancel();
            // Choosing No opens the notification preference screen. This depends on onCreate
            // assigning menuFragment before calling this method.
            menuFragment.showOtherFragment(TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG, null);
          });

      // create alert dialog and show it
      alertDialogBuilder.create().show();
    }
  }

  public void showAddToWatchlistPopup(int menuIndex) {

    // Builds a one-item popup anchored to the action-bar item at menuIndex. Tapping the item sends
    // the stock screener's visible quotes to the add-portfolio screen as a single-choice watchlist
    // pick.
    final ListPopupWindow menu = new ListPopupWindow(this);
    ArrayList<PopupItemObject> itemsList = new ArrayList<>();
    itemsList.add(new PopupItemObject(R.drawable.icn_add_watchlist, metaData.getTerm(R.string.add_watchlist),
                                      v -> {
                                        ArrayList<CharSequence> quotesList = new ArrayList<>();
                                        // Precondition: the screener container's current fragment
                                        // must be a StockScreenerQuotes, since the cast is
                                        // unchecked.
                                        for (String quoteId : ((StockScreenerQuotes) StockScreenerContainer.getInstance()
                                            .getCurrentFragment()).getQuotesIds()) {
                                          // The ids are copied into a CharSequence list because
                                          // Bundle.putCharSequenceArrayList accepts only that
                                          // element type.
                                          quotesList.add(quoteId);
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putString("PORTFOLIO_TYPE",
                                                         PortfolioTypesEnum.WATCHLIST.name());
                                        bundle.putBoolean("SINGLE_CHOICE_PORTFOLIO", true);
                                        bundle.putBoolean("from_stocks_screener", true);
                                        bundle.putCharSequenceArrayList("pairids", quotesList);
                                        // The flags tell the add-portfolio screen which portfolio
                                        // type to offer, that only one may be chosen, and that the
                                        // request came from the screener.
                                        bundle.putBoolean("SHOULD_PASS_TO_CONTAINER", true);
                                        menuFragment.showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, bundle);
                                        AppUtils.trackEvent("Add To Watchlist (Stock Screener)");
                                        menu.dismiss();
                                      }));
    CustomPopupAdapter adapter = new CustomPopupAdapter(metaData, LiveActivityTablet.this, itemsList, mApp);
    menu.setAdapter(adapter);
    menu.setAnchorView(actionBarManager.getItemView(menuIndex));
    double popupWidth = mApp.measureContentWidth(adapter);
    // The measured content width gets 20% extra, for example 200 px becomes 240 px, before it is
    // truncated to int.
    menu.setContentWidth((int) (popupWidth + (popupWidth * 0.2)));
    menu.show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    AppLogger.debug("Locale is: %s", Locale.getDefault().getDisplayLanguage());
    AppLogger.debug("TABLET VERSION: ");
    // AppUtils.isTablet is set before super.onCreate, so it is already true while the base
    // activity sets itself up.
    AppUtils.isTablet = true;
    super.onCreate(savedInstanceState);

    // 初始化 Fragment
    menuFragment = getMenuFragment();
    // Must be read before initNewIntent runs below, because that method branches on it.
    fromWidget = getIntent().getBooleanExtra("FROM_WIDGET_KEY", false);

    // init push pop-up.
    handlePushRegistrationFailed();
    // handlePushRegistrationFailed runs before the push permission dialog is shown.
    showPushPermissionDialog();

    initBottomQuotesDrawer();
    setLastMMT();

    // get deep link data
    Bundle deepLinkBundle = getIntent().getBundleExtra("EXTRA_DEEP_LINK_BUNDLE");
    if (deepLinkBundle == null) {
      deepLinkBundle = getIntent().getExtras();
      if (deepLinkBundle != null && deepLinkBundle.containsKey("WIDGET_INTENT_INSTRUMENT_BUNDLE")) {
        deepLinkBundle = deepLinkBundle.getBundle("WIDGET_INTENT_INSTRUMENT_BUNDLE");
      }
    }
    initNewIntent(deepLinkBundle);

    handleRateUsMechanism();

    // The splash layout is set up last, after routing and the rate-us check.
    initSplashLayout();
  }

  @Override
  public void initNewIntent(Bundle deepLinkBundle) {

    // A null bundle becomes an empty one, so the getInt and getLong lookups below return their
    // defaults instead of failing.
    if (deepLinkBundle == null) {
      deepLinkBundle = new Bundle();
    }

    // Nothing is routed before the menu fragment exists, and the purchase pop-up is skipped as
    // well.
    if (getMenuFragment() == null) {
      return;
    }

    // If the activity was open form widget make right navigation
    if (fromWidget) {
      // The widget route is exclusive: it returns before clearNotificationCenter, deep-link
      // routing and handlePurchasePopUp.
      handleWidgetIntent(deepLinkBundle);
      return;
    }

    clearNotificationCenter(deepLinkBundle);

    // check if  PUSH or deep link
    EntitiesTypesEnum entityType;
    TabletFragmentTagEnum screenId = null;

    // When the bundle has no "mmt" key, the activity's mmt field is used. For example, a missing
    // key with an mmt that maps to NEWS opens NEWS_CONTAINER. If getByServerCode returns null, the
    // whole switch is skipped and only the purchase pop-up runs.
    int lastMmt = deepLinkBundle.getInt("mmt", this.mmt);
    entityType = EntitiesTypesEnum.getByServerCode(lastMmt);
    if (entityType != null) {
      switch (entityType) {
        case QUOTES:
        case INSTRUMENTS:
          screenId = TabletFragmentTagEnum.MARKETS_CONTAINER;
          break;
        case NEWS:
          screenId = TabletFragmentTagEnum.NEWS_CONTAINER;
          break;
        case EVENTS:
        case ALL_CALENDARS:
          screenId = TabletFragmentTagEnum.CALENDAR_CONTAINER;
          break;
        case PORTFOLIO:
          screenId = TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG;
          break;
        case BUY:
          screenId = TabletFragmentTagEnum.REMOVEADS_PREVIEW_FRAGMENT_TAG;
          break;
        case COMMENT:
          screenId = TabletFragmentTagEnum.SAVED_ITEM_COMMENT_FRAGMENT_TAG;
          break;
        case SIGN_IN:
          // Signed-in users get sendOpenId and land on markets; anyone else is sent to login.
          if (mApp.isLoggedIn()) {
            NetworkUtil.sendOpenId(mApp);
            screenId = TabletFragmentTagEnum.MARKETS_CONTAINER;
          } else {
            screenId = TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG;
          }
          break;
        case CRYPTO_CURRENCY:
          screenId = TabletFragmentTagEnum.CRYPTO_CONTAINER;
          break;

        default:
          // The remaining types open GENERAL_CONTAINER and pass a SCREEN_TAG that names the inner
          // screen to show.
          screenId = TabletFragmentTagEnum.GENERAL_CONTAINER;
          FragmentTag fragmentTag = null;
          boolean itemScreen =
              deepLinkBundle.getLong("item_id", -1) != -1;
          switch (entityType) {
            case EARNINGS:
              fragmentTag = FragmentTag.EARNINGS;
              break;
            case BROKERS_DIRECTORY:
              fragmentTag = FragmentTag.TOP_BROKER;
              break;
            case WEBINARS_DIRECTORY:
              fragmentTag = FragmentTag.WEBINARS;
              if (itemScreen) {
                fragmentTag = FragmentTag.WEBINAR_ITEM;
              }
              break;
            case ALERTS_CENTER:
              fragmentTag = FragmentTag.ALERT_CENTER;
              break;
            case ALERTS_FEED:
              fragmentTag = FragmentTag.ALERT_FEED;
              break;
            case CURRENCY_CONVERTER:
              fragmentTag = FragmentTag.CURRENCY_CONVERTER;
              break;
            case TRENDING_STOCKS:
              fragmentTag = FragmentTag.TRENDING_STOCKS;
              break;
            case SAVED_ITEMS:
              fragmentTag = FragmentTag.SAVED_ITEMS;
              break;
            case SENTIMENTS:
              fragmentTag = FragmentTag.SENTIMENTS;
              break;
            case FED_RATE_MONITOR:
              fragmentTag = FragmentTag.FED_RATE_MONITOR;
              break;
            case STOCK_SCREENER:
              fragmentTag = FragmentTag.STOCK_SCREENER;
              break;
            case ICO_CALENDAR:
              fragmentTag = FragmentTag.ICO_CALENDAR;
              break;
            case ANALYSIS:
              fragmentTag = FragmentTag.ANALYSIS;
              if (itemScreen) {
                fragmentTag = FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG;
              }
              break;
            case INVITE_FRIENDS:
              // Invite-friends only starts the share flow; the return skips navigation and the
              // purchase pop-up.
              menuFragment.shareApp();
              return;
            default:
              // Types with no mapping fall back to markets. The bundle is nulled so no arguments
              // reach that screen, and because fragmentTag stays null, the putSerializable below
              // is skipped.
              screenId = TabletFragmentTagEnum.MARKETS_CONTAINER;
              deepLinkBundle = null;
              break;
          }
          if (fragmentTag != null) {
            deepLinkBundle.putSerializable("SCREEN_TAG", fragmentTag);
          }
          break;
      }

      // show fragment menu
      getMenuFragment().isFirst = true;
      // isFirst is raised on the menu fragment just before the screen is shown, as
      // handleWidgetIntent also does.
      getMenuFragment().showOtherFragment(screenId, deepLinkBundle);

    }

    // Reached only on the non-widget path, and only when routing did not return early.
    handlePurchasePopUp();
  }

  public void setActionItemClickListeners() {
    // This is a no-op until the first options-menu build has created a manager.
    if (actionBarManager == null) {
      return;
    }
    for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
      if (actionBarManager.getItemView(i) != null) {
        final int index = i;
        // The index is copied to a final local so the lambda can capture it. Listeners must be
        // re-bound after every initItems call, because each rebuild creates new item views.
        actionBarManager.getItemView(i).setOnClickListener(v -> onActionItemClick(index));
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // After the base handling, the result is passed to the fragment the menu currently shows.
    // menuFragment must already be set.
    menuFragment.getFragment().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {

    // Priority order: with no menu fragment the activity finishes; next, a BaseFragment that
    // consumes Back wins; otherwise the per-tag rules apply. refreshAd runs only when none of
    // these paths returned early.
    if (getMenuFragment() == null) {
      finish();
      return;
    } else if (getMenuFragment().getFragment() instanceof BaseFragment
        && ((BaseFragment) getMenuFragment().getFragment()).onBackPressed()) {
      return;
    } else {
      switch (getMenuFragment().getCurrentFragmentTag()) {

        case EDIT_ALERT_FRAGMENT:
          // The fragment is found by its enum name tag and must exist. fromWhere codes 0, 2 and 4
          // return to the previous screen; any other code, for example 3, jumps to the crypto
          // container in the crypto app and to markets elsewhere.
          int editFromWhere = ((EditAlertFragment)
              getSupportFragmentManager()
                  .findFragmentByTag(TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT.name()))
              .fromWhere();
          //from markets screen
          if (editFromWhere == 0 || editFromWhere == 2 ||
              editFromWhere == 4) {
            menuFragment.showPreviousFragment();
          } else {
            //from barometer screen and other
            menuFragment.showOtherFragment(AppUtils.isCryptoApp() ? TabletFragmentTagEnum.CRYPTO_CONTAINER : TabletFragmentTagEnum.MARKETS_CONTAINER, null);
          }
          break;
        case CREATE_ALERT_FRAGMENT:
          // Create-alert uses codes 0, 1 and 4 for returning to the previous screen, a different
          // set from edit-alert's; other codes go to the crypto or markets container.
          int createFromWhere = ((CreateAlertFragment)
              getSupportFragmentManager()
                  .findFragmentByTag(TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT.name()))
              .fromWhere();

          //from markets screen
          if (createFromWhere == 0 || createFromWhere == 1 || createFromWhere == 4) {
            menuFragment.showPreviousFragment();
          } else {
            //from barometer screen and other
            menuFragment.showOtherFragment(AppUtils.isCryptoApp() ? TabletFragmentTagEnum.CRYPTO_CONTAINER : TabletFragmentTagEnum.MARKETS_CONTAINER, null);
          }
          break;
        case SEARCH_FRAGMENT_TAG:
          // Instrument search handles Back through its own home action, and a search opened from a
          // widget closes the activity. invalidateOptionsMenu then swaps the search bar for the
          // next screen's bar.
          if (getMenuFragment().getFragment() instanceof InstrumentSearchFragment) {
            ((InstrumentSearchFragment) getMenuFragment().getFragment()).onHomeActionClick();
          } else if (fromWidget) {
            finish();
          } else {
            menuFragment.showPreviousFragment();
          }

          invalidateOptionsMenu();
          break;
        case PASSWORD_RECEIVED_FRAGMENT:
          // Back from the password-received screen always goes to login, never to the previous
          // screen.
          menuFragment.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
          break;
        case WIDGET_SETTINGS_FRAGMENT_TAG:
          finish();
          break;
        case NOTIFICATION_PREFERENCE_FRAGMENT_TAG:
          NotificationSettingsFragment notificationSettingsFragment =
              (NotificationSettingsFragment) getSupportFragmentManager()
                  .findFragmentByTag(TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG.name());
          // If the fragment is not found, no navigation happens, but refreshAd still runs. The
          // non-notification-center branch returns early and so skips refreshAd.
          if (notificationSettingsFragment != null) {
            if (notificationSettingsFragment.isFromNotificationCenter) {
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
        case ADD_ECONOMIC_ALERT_FRAGMENT:
          AddEconomicAlertFragment addEconomicAlertFragment =
              (AddEconomicAlertFragment) getSupportFragmentManager()
                  .findFragmentByTag(TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT.name());
          if (addEconomicAlertFragment != null && addEconomicAlertFragment.isFromNotificationCenter) {
            // The flag is cleared before navigating, so a later Back from the same fragment
            // instance takes the previous-screen path.
            addEconomicAlertFragment.isFromNotificationCenter = false;
            Bundle args = new Bundle();
            args.putSerializable("SCREEN_TAG", FragmentTag.ALERT_CENTER);
            menuFragment.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
          } else {
            menuFragment.showPreviousFragment();
          }
          break;
        case SEARCH_AUTHOR:
        case SEARCH_ECONOMIC_EVENT:
          // The keyboard is hidden before leaving, because the search bar's edit text held focus.
          AppUtils.hideKeyboard(this, getCurrentFocus());
          menuFragment.showPreviousFragment();
          invalidateOptionsMenu();
          break;

        default:
          menuFragment.showPreviousFragment();
          break;
      }
    }
    // Reached after every tag-specific branch except the notification-settings early return.
    refreshAd(true);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls see this intent; handleWidgetIntent reads
    // WIDGET_ACTION from it, and onStart reads the interstitial sign-up flag.
    setIntent(intent);
    fromWidget = intent.getBooleanExtra("FROM_WIDGET_KEY", false);
    if (intent.getBooleanExtra(IntentConsts.SHOW_LOGIN, false)) {
      intent.hasExtra(IntentConsts.FROM_CHART);
      // A SHOW_LOGIN intent goes straight to login. Other intents pass their raw extras, without
      // the EXTRA_DEEP_LINK_BUNDLE unwrapping that onCreate does.
      getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
    } else {
      initNewIntent(intent.getExtras());
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (getIntent().getBooleanExtra("ACTION_INTERSTITIAL_SIGN_UP", false)) {
      // The extra is removed after use. onStart runs again after every onStop, so without this the
      // sign-up screen would reopen on each return.
      getIntent().removeExtra("ACTION_INTERSTITIAL_SIGN_UP");
      Bundle bundle = new Bundle();
      bundle.putBoolean(IntentConsts.SIGN_UP, true);
      menuFragment.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, bundle);
    }

    // Listens for the platform CONNECTIVITY_ACTION broadcast while the activity is started.
    registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Override
  protected void onStop() {
    super.onStop();
    unregisterReceiver(connectionReceiver);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // The menu can be built before the field is assigned, so the fragment is fetched here from the
    // fragment manager.
    if (menuFragment == null) {
      menuFragment = getMenuFragment();
    }

    // The old manager is kept so the search case can reuse a search bar it already built instead
    // of recreating it and losing the typed text.
    ActionBarManager previousManager = actionBarManager;
    actionBarManager = new ActionBarManager(this, mApp);
    actionBarItemView = null;


    if (getSupportActionBar() != null && menuFragment != null) {
      Container containerFragment = null;
      if (menuFragment.getFragment() instanceof Container) {
        containerFragment = (Container) menuFragment.getFragment();
      }

      // A container screen builds its own bar only when its current child is attached; the child
      // is cast to BaseFragment for that check. Otherwise the bar is chosen by tag below.
      if (containerFragment != null && containerFragment.getCurrentFragment() != null && ((BaseFragment) containerFragment.getCurrentFragment()).isAttached) {
        actionBarItemView = ((Container) menuFragment.getFragment()).prepareActionBar(actionBarManager);
      }
      EditAlertFragment editAlert;
      BaseAlertFragment createAlert;

      if (actionBarItemView == null) {
        TabletFragmentTagEnum currentTag = menuFragment.getCurrentFragmentTag();
        int resId = R.string.alerts_edit_alert;
        switch (currentTag) {

          case EDIT_ALERT_FRAGMENT:
            // -1 is passed as an item value alongside the logo and back drawables. When a delete
            // icon is needed, initItems is called again, and its result replaces the first one.
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                R.drawable.btn_back,
                -1);

            editAlert =
                (EditAlertFragment) getSupportFragmentManager()
                    .findFragmentByTag(TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT.name());

            if (editAlert.needShowDelete) {
              AppLogger.debug("onCreateOptionsMenu: visible");
              actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                              R.drawable.btn_back,
                                              -1, R.drawable.delete_alert);
            }
            // The title reads as edit-alert when delete is shown and as create-alert otherwise.
            actionBarManager.setTitleText(metaData.getTerm(editAlert.needShowDelete ? resId
                    : R.string.create_alert));
            break;

          case CREATE_ALERT_FRAGMENT:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                           R.drawable.btn_back,
                                                           -1);

            // The fragment is found by tag and is not null-checked, so it must already be added
            // under that name.
            createAlert = (CreateAlertFragment)
                getSupportFragmentManager()
                    .findFragmentByTag(TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT.name());

            if (createAlert.needShowDelete) {
              AppLogger.debug("onCreateOptionsMenu: visible");
              actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                             R.drawable.btn_back,
                                                             -1, R.drawable.delete_alert);
            }
            actionBarManager.setTitleText(metaData.getTerm(createAlert.needShowDelete ? resId
                                                               : R.string.create_alert));
            break;

          case SEARCH_FRAGMENT_TAG:
          case SEARCH_AUTHOR:
          case SEARCH_ECONOMIC_EVENT:
            // A new search bar is built only when the previous manager is missing or has no
            // menu_search item. This case returns true early and skips the shared listener and
            // setCustomView steps at the end, because it attaches its own view and listeners.
            if (previousManager == null || previousManager.getItemViewById(R.layout.menu_search) == null) {
              actionBarManager = new ActionBarManager(this, mApp);
              if (getSupportActionBar() != null) {
                View searchBarView = actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, R.layout.menu_search);
                searchBarView.findViewById(R.id.element2).setBackgroundResource(R.color.c238);
                searchEditText = (EditTextExtended) actionBarManager.getItemViewById(R.layout.menu_search).findViewById(R.id.menuSearchEditText);

                // A multi-search screen picks its section from the search_type argument, QUOTES
                // when there are no arguments, and sets the hint itself through changeHint. Other
                // search screens get the default hint, and the keyboard opens after layout through
                // post.
                if (getMenuFragment().getFragment() instanceof MultiSearchFragment) {
                  MultiSearchFragment multiSearchFragment = (MultiSearchFragment) getMenuFragment().getFragment();
                  Bundle arguments = multiSearchFragment.getArguments();
                  SearchType searchType;
                  if (arguments == null) {
                    searchType = SearchType.QUOTES;
                  } else {
                    searchType = (SearchType) arguments.getSerializable("search_type");
                  }
                  multiSearchFragment.setSectionPosition(searchType);
                  multiSearchFragment.updateSearchHint();
                } else {
                  searchEditText.setHint(metaData.getTerm(R.string.search_hint));
                  searchEditText.post(() -> AppUtils.showKeyboard(this, searchEditText));
                }

                searchEditText.setHintTextColor(getResources().getColor(R.color.c15));
                // For the Chinese language id only, the field becomes plain text with the
                // auto-correct flag.
                if (mApp.getLanguageId() == Lang.CHINESE.getId()) {
                  searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                }

                searchClearButton = (ImageButton) actionBarManager.getItemViewById(R.layout.menu_search).findViewById(R.id.menuSearchClear);

                searchClearButton.setOnClickListener(v -> {
                  searchEditText.setText("");
                  searchClearButton.setVisibility(View.INVISIBLE);
                });

                // Only the back item reacts to taps in the search bar; other items get listeners
                // that do nothing.
                for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
                  if (actionBarManager.getItemView(i) != null) {
                    final int index = i;
                    actionBarManager.getItemView(i).setOnClickListener(v -> {
                      if (actionBarManager.getItemResourceId(index) == R.drawable.btn_back) {
                        onBackPressed();
                      }
                    });
                  }
                }

                // Debounce: each edit cancels the pending runnable and schedules a new one 300 ms
                // later, so only the last edit in a burst searches. For example, typing "gold"
                // quickly runs one search for "gold". The Handler is created on the UI thread, so
                // searches run there.
                searchEditText.addTextChangedListener(new TextWatcher() {
                  Handler handler = new Handler();
                  Runnable pendingRunnable;

                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {

                  }

                  @Override
                  public void afterTextChanged(final Editable s) {
                    if (pendingRunnable != null) {
                      handler.removeCallbacks(pendingRunnable);
                      pendingRunnable = null;
                    }
                    pendingRunnable = () -> {
                      searchClearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                      // The target fragment is chosen by the tag at run time and cast without a
                      // check, so the matching search fragment must still be current when the
                      // delay ends.
                      switch (menuFragment.getCurrentFragmentTag()) {
                        case SEARCH_FRAGMENT_TAG:
                          ((InstrumentSearchFragment) menuFragment.getFragment()).search(s != null ? s.toString() : null);
                          break;
                        case SEARCH_AUTHOR:
                          ((AuthorSearchFragment) menuFragment.getFragment()).search(s != null ? s.toString() : null);
                          break;
                        case SEARCH_ECONOMIC_EVENT:
                          ((EconomicSearchFragment) menuFragment.getFragment()).search(s != null ? s.toString() : null);
                      }
                    };
                    {
                      handler.postDelayed(pendingRunnable, 300);
                    }

                  }
                });
                // Focus is requested so typing starts at once.
                searchEditText.requestFocus();

                ActionBar.LayoutParams lp =
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

                // The search bar is attached with MATCH_PARENT parameters so it fills the action
                // bar.
                getSupportActionBar().setCustomView(searchBarView, lp);
              }
            } else {
              // Reuse path: the old manager and its views are restored, and the current text is
              // searched again so the screen now shown receives results.
              actionBarManager = previousManager;
              switch (menuFragment.getCurrentFragmentTag()) {
                case SEARCH_FRAGMENT_TAG:
                  ((InstrumentSearchFragment) menuFragment.getFragment()).search(searchEditText.getText().toString());
                  break;
                case SEARCH_AUTHOR:
                  ((AuthorSearchFragment) menuFragment.getFragment()).search(searchEditText.getText().toString());
                  break;
                case SEARCH_ECONOMIC_EVENT:
                  ((EconomicSearchFragment) menuFragment.getFragment()).search(searchEditText.getText().toString());
              }
            }
            return true;
          case ADD_ECONOMIC_ALERT_FRAGMENT:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                R.drawable.btn_back,
                -1);

            // The current fragment is cast directly here, while the edit and create cases look
            // their fragment up by tag.
            if (((AddEconomicAlertFragment) menuFragment.getFragment()).needShowDelete) {
              actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                              R.drawable.btn_back,
                                              -1, R.drawable.delete_alert);
              actionBarManager.setTitleText(metaData.getTerm(R.string.alerts_edit_alert));
            } else {
              actionBarManager.setTitleText(metaData.getTerm(R.string.create_alert));
            }

            break;
          case FORGOT_PASSWORD_FRAGMENT:
          case PASSWORD_RECEIVED_FRAGMENT:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                     R.drawable.btn_back,
                                                     -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.forgot_screen_title));
            break;

          case LANGUAGE_PREFERENCE_FRAGMENT_TAG:
            // The language screen shows only the logo, with no back item.
            actionBarItemView =actionBarManager.initItems(R.drawable.logo);
            break;
          case WEBINAR_ACTIVE_CONSENT_TAG:
            actionBarItemView =actionBarManager.initItems(R.drawable.logo,
                                                          R.drawable.btn_back,
                                                          -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.enrollment));
            break;
          case EXTERNAL_ARTICLE_FRAGMENT_TAG:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                     R.drawable.btn_back,
                                                     -1);
            // The title comes from the external article fragment's own getTitle.
            actionBarManager.setTitleText(((ThirdPartyArticleFragment) menuFragment.getFragment()).getTitle());
            break;

          case SETTINGS_FRAGMENT_TAG:
            actionBarItemView =actionBarManager.initItems(R.drawable.logo,
                                                     -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.settings_main_title));
            break;

          case PRIVACY_FRAGMENT_TAG:
            DisclaimerPrivacyFragment disclaimerPrivacyFragment = (DisclaimerPrivacyFragment) getMenuFragment().getFragment();
            // The back item is added only when the privacy fragment asks for it; the title is the
            // same in both cases.
            if (disclaimerPrivacyFragment.shouldShowBack()) {
              actionBarItemView =actionBarManager.initItems(R.drawable.logo,
                                                       R.drawable.btn_back,
                                                       -1);
            } else {
              actionBarItemView =actionBarManager.initItems(R.drawable.logo,
                                                       -1);
            }
            actionBarManager.setTitleText(metaData.getTerm(R.string.more_menu_privacy));
            break;

          case REMOVEADS_PREVIEW_FRAGMENT_TAG:
          case REMOVEADS_FRAGMENT_TAG:
            actionBarItemView =actionBarManager.initItems(R.drawable.logo, -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.remove_ads_title));
            break;

          case LOGIN_FRAGMENT_TAG:
            // The login screen builds its own bar through getBarManagerCustomView.
            actionBarItemView = ((BaseFragment) menuFragment.getFragment()).getBarManagerCustomView(actionBarManager);
            break;

          case FILTER_COUNTRIES_FRAGMENT_TAG:
            BaseFilterCountriesFragment filterCountriesFragment = (BaseFilterCountriesFragment) getMenuFragment().getFragment();
            // The trailing icon shows whether all countries are selected. Tapping it reaches the
            // checked or unchecked case in onActionItemClick, which calls selectAllCountries.
            if (filterCountriesFragment.isAllCountriesSelected) {
              actionBarItemView =actionBarManager.initItems(R.drawable.logo,
                                                       R.drawable.btn_back,
                                                       -1, R.drawable.checked);
            } else {
              actionBarItemView =actionBarManager.initItems(R.drawable.logo,
                                                       R.drawable.btn_back,
                                                       -1, R.drawable.unchecked);
            }
            actionBarManager.setTitleText(filterCountriesFragment.getScreenName());
            break;

          case ALERT_FEED_FILTER_TAG:
            if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.ALERT_FEED_FILTER_TAG) {
              // Shows a back item and the alerts feed title.
              actionBarItemView =actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back, -1);
              actionBarManager.setTitleText(metaData.getTerm(R.string.alerts_feed));
            } else if (!mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.INSTRUMENT_ALERT)
                && !mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EVENT_ALERT)
                && !mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.ANALYSIS_EVENT)
                && !mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.WEBINARS_ALERT)
                && !mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EARNINGS_EVENT)
                || (mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.INSTRUMENT_ALERT)
                && mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EVENT_ALERT)
                && mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.ANALYSIS_EVENT)
                && mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.WEBINARS_ALERT)
                && mApp.isAlertFeedFilterOn(AlertFeedFilterEnum.EARNINGS_EVENT))) {
              actionBarItemView =
                  actionBarManager.initItems(R.drawable.logo, -1, -2,
                                             R.drawable.alert_settings_action_bar, R.drawable.btn_filter_off_down);
              actionBarManager.setTitleText(metaData.getTerm(R.string.alerts_feed));
            } else {
              actionBarItemView =
                  actionBarManager.initItems(R.drawable.logo, -1, -2,
                                             R.drawable.alert_settings_action_bar, R.drawable.btn_filter_on_down);
              actionBarManager.setTitleText(metaData.getTerm(R.string.alerts_feed));
            }
            // In the crypto app, both filter icons are set to GONE after the bar is built.
            if (AppUtils.isCryptoApp())
              actionBarManager.changeVisibilityActionItem(View.GONE, R.drawable.btn_filter_on_down, R.drawable.btn_filter_off_down);
            break;

          case COMMENTS_FRAGMENT:
          case REPLIES_FRAGMENT_TAG:
            actionBarItemView =actionBarManager.initItems(R.drawable.logo,
                                                     R.drawable.btn_back,
                                                     -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.comments));
            break;
          case SAVED_ITEMS_FILTER_FRAGMENT_TAG:
            actionBarItemView =actionBarManager.initItems(R.drawable.logo, R.drawable.btn_back,
                                -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.saved_items_filters));
            break;
          case SAVED_ITEM_COMMENT_FRAGMENT_TAG:
            actionBarItemView =actionBarManager.initItems(R.drawable.logo,
                                                     R.drawable.btn_back,
                                                     -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.saved_items));
            break;
          case MARKETS_PAGER_SETTINGS:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                    R.drawable.btn_back,
                                                    -1,
                                                    R.drawable.btn_save);
            actionBarManager.setTitleText(metaData.getTerm(R.string.market_tabs_title));
            break;
          case PHONE_OR_EMAIL_VERIFICATION:
            // An empty screenTitle gives a logo-only bar with no title.
            if (screenTitle.equals(""))
              actionBarItemView = actionBarManager.initItems(R.drawable.logo);
            else {
              actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                             R.drawable.btn_back,
                                                             -1);
              actionBarManager.setTitleText(screenTitle);
            }
            break;

          case PORTFOLIO_LANDING_SETTINGS:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                    R.drawable.btn_back,
                                                    -1);
            break;

          case ICO_FILTER_FRAGMENT:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                    R.drawable.btn_back,
                                                    -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.mobile_app_ico_calendar_filter));
            break;

          case ICO_LIST_FILTER_FRAGMENT:
            IcoFilterCustomListFragment icoFilterCustomListFragment = (IcoFilterCustomListFragment) menuFragment.getFragment();
            // The checked or unchecked icon reflects the ICO list fragment's isSelected flag.
            if (icoFilterCustomListFragment.isSelected) {
              actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                             R.drawable.btn_back,
                                                             -1,
                                                             R.drawable.checked);
            } else {
              actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                             R.drawable.btn_back,
                                                             -1,
                                                             R.drawable.unchecked);
            }
            actionBarManager.setTitleText(metaData.getTerm(R.string.mobile_app_ico_calendar_filter));
            break;

          case FEEDBACK_FRAGMENT:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                           -1, -2);
            actionBarManager.setTitleText(metaData.getTerm(R.string.request_header));
            break;
          case ADD_PORTFOLIO_FRAGMENT:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                           R.drawable.btn_back,
                                                           -1);
            // The fragment's headerName is used when it is not null; otherwise the default
            // create-portfolio title is used.
            actionBarManager.setTitleText(((AddPortfolioFragment) menuFragment.getFragment()).headerName != null ? ((AddPortfolioFragment) menuFragment.getFragment()).headerName
                                              : metaData.getTerm(R.string.portfolio_create_popup_title));
            break;
          case ADD_POSITION_FRAGMENT:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                           R.drawable.btn_back,
                                                           -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.add_position_button));
            break;

          case EARNINGS_FILTERS_FRAGMENT:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                           R.drawable.btn_back,
                                                           -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.earningCal_filters_title));
            break;
          case IPO_CALENDAR_FILTER:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                           R.drawable.btn_back,
                                                           -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.ipo_calendar_filter));
            break;
          case DIVIDEND_CALENDAR_FILTER:
            actionBarItemView = actionBarManager.initItems(R.drawable.logo,
                                                           R.drawable.btn_back,
                                                           -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.dividend_calendar_filters));
            break;
          default:
            // Any tag not listed above gets a logo-only bar.
            actionBarItemView =actionBarManager.initItems(R.drawable.logo);
            break;
        }
        // Listeners are bound only in the tag-switch path, after the items are created. A bar
        // supplied by a container is left unbound here.
        setActionItemClickListeners();
      }
      if (actionBarItemView != null) {
        // The first setCustomView attaches the view, which makes its parent a Toolbar. Only then
        // can the padding be zeroed. The second call applies MATCH_PARENT parameters so the view
        // spans the bar.
        getSupportActionBar().setCustomView(actionBarItemView);
        ((Toolbar) actionBarItemView.getParent()).setPadding(0, 0, 0, 0);
        getSupportActionBar().setCustomView(actionBarItemView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
      }
    }
    return true;

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(bottomQuotesList != null) {
      // Releases the drawer's resources; the field is null when the layout had no drawer holder.
      bottomQuotesList.destroyResources();
    }
  }

  public void onActionItemClick(int index) {
    // Taps are dispatched by the drawable id stored for that index, and ids not listed are
    // ignored. Several branches cast menuFragment's current fragment without a check, so an icon
    // may appear only on the screens its branch expects.
    switch (actionBarManager.getItemResourceId(index)) {
      case R.drawable.btn_back:
        onBackPressed();
        break;
      case R.drawable.btn_search:
        // Opens multi-search inside the general container, with a search_type derived from the
        // current screen's tag.
        TabletFragmentTagEnum currentFragmentTag = menuFragment.getCurrentFragmentTag();
        Bundle arguments = new Bundle();
        SearchType type = SearchType.getTypeByFragment(currentFragmentTag);
        arguments.putSerializable("search_type", type);
        arguments.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
        menuFragment.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, arguments);
        break;

      case R.drawable.btn_add_to_portfolio:
        handleAddToPortfolioClick();
        break;

      case R.drawable.btn_edit:
        // The edit item acts only on the portfolio screen.
        if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG) {
          ((PortfolioContainer) menuFragment.getFragment()).handleActionBarClicks(actionBarManager, R.drawable.btn_edit);
        }
        break;

      case R.drawable.btn_filter_on_down:
      case R.drawable.btn_filter_off_down:
        // The crypto container opens its own filter child; any other screen goes to the economic
        // filters fragment.
        if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.CRYPTO_CONTAINER) {
          ((CryptoContainer) menuFragment.getFragment()).showOtherFragment(FragmentTag.CRYPTO_FILTERS_FRAGMENT, null);
        } else {
          menuFragment.showOtherFragment(TabletFragmentTagEnum.ECONOMIC_FILTERS_FRAGMENT, null);
        }
        break;
      case R.drawable.btn_share:
        // Sharing acts only on the news container. The article fragment is found under the current
        // tag's name, and nothing happens if it is missing.
        if (getMenuFragment().getCurrentFragmentTag() == TabletFragmentTagEnum.NEWS_CONTAINER) {
          BaseArticleFragment baseArticleFragment = (BaseArticleFragment)
              getSupportFragmentManager()
                  .findFragmentByTag(getMenuFragment()
                          .getCurrentFragmentTag()
                          .name());

          if (baseArticleFragment != null) {
            baseArticleFragment.shareArticle();
          }
        }
        break;
      case R.drawable.icn_more:
        ((PortfolioContainer) menuFragment.getFragment()).handleActionBarClicks(actionBarManager, R.drawable.icn_more);
        break;

      case R.drawable.add_new_portfolio_plus:
        showAddToWatchlistPopup(index);
        break;

      case R.drawable.delete_alert:
        if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.EDIT_ALERT_FRAGMENT) {
          EditAlertFragment fragment = ((EditAlertFragment) menuFragment.getFragment());
          if (fragment != null) {
            fragment.alertDelete();
          }
        } else if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.ADD_ECONOMIC_ALERT_FRAGMENT) {
          AddEconomicAlertFragment addEconomicAlertFragment = ((AddEconomicAlertFragment) menuFragment.getFragment());
          if (addEconomicAlertFragment != null) {
            addEconomicAlertFragment.deleteAlert();
          }
        } else if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG) {
          ((PortfolioContainer) menuFragment.getFragment()).handleActionBarClicks(actionBarManager, R.drawable.delete_alert);
        }
        break;

      case R.drawable.btn_save:
        if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.MARKETS_PAGER_SETTINGS) {
          MarketsPagerPreferenceFragment pagerFragment = ((MarketsPagerPreferenceFragment) menuFragment.getFragment());
          // The new tab order is saved, then metadata and the activity restart; the break skips
          // the portfolio save below.
          mApp.setListPreference(R.string.markets_pager_order_list, pagerFragment.pages);
          metaData.restartMetaAndStartActivity(this, false);
          break;
        }
        if (menuFragment.getCurrentFragmentTag() == TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG) {
          ((PortfolioContainer) menuFragment.getFragment()).handleActionBarClicks(actionBarManager, R.drawable.btn_save);
        }
        break;

      case R.drawable.checked:
      case R.drawable.unchecked:
        // A country filter screen toggles all countries. Otherwise the ICO list filter is looked
        // up by tag and checks all categories if found.
        if (getMenuFragment().getFragment() instanceof BaseFilterCountriesFragment) {
          ((BaseFilterCountriesFragment) getMenuFragment().getFragment()).selectAllCountries();
        } else {
          IcoFilterCustomListFragment icoFilterCustomListFragment =
              ((IcoFilterCustomListFragment) getSupportFragmentManager()
                  .findFragmentByTag(TabletFragmentTagEnum.ICO_LIST_FILTER_FRAGMENT.name()));
          if (icoFilterCustomListFragment != null) {
            icoFilterCustomListFragment.checkAllCategories();
          }
        }
        break;
      case R.drawable.sort:

        // In the crypto container, the sort dialog opens directly. From the crypto currency
        // screen, the container is found by tag first. On portfolio, the tap is handed to the
        // container.
        if (menuFragment.getCurrentFragmentTag().equals(TabletFragmentTagEnum.CRYPTO_CONTAINER)) {
          ((CryptoContainer) menuFragment.getFragment()).showSortDialog();
        } else if (menuFragment.getCurrentFragmentTag().equals(TabletFragmentTagEnum.CRYPTO_CURRENCY_FRAGMENT)) {
          CryptoContainer cryptoContainer =
              ((CryptoContainer) getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.CRYPTO_CONTAINER.name()));
          if (cryptoContainer != null) {

            cryptoContainer.showSortDialog();
          }
        } else if (menuFragment.getCurrentFragmentTag().equals(TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG)) {
          ((PortfolioContainer) menuFragment.getFragment()).handleActionBarClicks(actionBarManager, R.drawable.sort);
        }
        break;

      case R.drawable.alert_settings_action_bar:
        // A tracking event is sent before the notification center opens.
        new Tracking(this)
            .setCategory("Alerts")
            .setAction("Bell Icon In Top Bar")
            .setLabel("Go To Alerts Center")
            .sendEvent();
        menuFragment.showNotificationCenterFragment();
        break;
    }
  }

  // Resizes the badge button depending on whether the count needs three digits
  public void adjustBadgeSize(Button badgeButton) {
    // The threshold is three digits: a counter of 100 gives an 18 dp badge at margins 20 dp left
    // and 3.5 dp top, while 99 gives a 12 dp badge at 23 dp and 6.5 dp.
    if (mApp.getAlertsFeedCounter() > 99) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeButton.getLayoutParams();
      layoutParams.width = AppUtils.dpToPx(this, 18.0F);
      layoutParams.height = AppUtils.dpToPx(this, 18.0F);
      layoutParams.setMargins(AppUtils.dpToPx(this, 20.0F), AppUtils.dpToPx(this, 3.5F), 0, 0);
      badgeButton.setLayoutParams(layoutParams);
    } else if (mApp.getAlertsFeedCounter() < 100) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeButton.getLayoutParams();
      layoutParams.width = AppUtils.dpToPx(this, 12.0F);
      layoutParams.height = AppUtils.dpToPx(this, 12.0F);
      layoutParams.setMargins(AppUtils.dpToPx(this, 23.0F), AppUtils.dpToPx(this, 6.5F), 0, 0);
      badgeButton.setLayoutParams(layoutParams);
    }
  }

  public void hideActionBarItems() {
    // Hides four items, including the alerts feed layout item; it does nothing before the first
    // bar is built.
    if (actionBarManager != null) {
      actionBarManager.changeVisibilityActionItem(View.GONE, R.drawable.btn_add_to_portfolio,
                                                  R.drawable.icn_more,
                                                  R.layout.alerts_feed_layout,
                                                  R.drawable.btn_save);
    }
  }

  private void handleWidgetIntent(Bundle deepLinkBundle) {
    menuFragment.isFirst = true;
    // WIDGET_ACTION comes from the current intent with a -1 default. With no action, nothing is
    // shown, although isFirst has already been raised.
    int widgetAction = getIntent().getIntExtra("WIDGET_ACTION", -1);
    Bundle args = new Bundle();
    TabletFragmentTagEnum screenId;
    if (widgetAction != -1) {
      switch (WidgetPortfolioScreensEnum.getByCode(widgetAction)) {
        case INSTRUMENT:
          screenId = TabletFragmentTagEnum.MARKETS_CONTAINER;
          args.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
          break;
        case PORTFOLIO:
          screenId = TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG;
          break;
        case SETTINGS:
          screenId = TabletFragmentTagEnum.WIDGET_SETTINGS_FRAGMENT_TAG;
          args.putBoolean("WIDGET_OPEN_WATCHLIST_DIALOG", getIntent().getBooleanExtra("WIDGET_OPEN_WATCHLIST_DIALOG", false));
          args.putBoolean("FROM_WIDGET_KEY", true);
          break;
        case SEARCH:
          screenId = TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG;
          // getLong returns 0 for a missing key. For example, portfolio_id 42 searches within that
          // portfolio, while a missing id searches portfolios in general.
          if (deepLinkBundle.getLong("portfolio_id") != 0) {
            searchOrigin = SearchOrigin.SPECIFIC_PORTFOLIO;
            args.putSerializable("INTENT_SEARCH_ORIGIN", searchOrigin);
            args.putLong("portfolio_id", deepLinkBundle.getLong("portfolio_id"));
          } else {
            searchOrigin = SearchOrigin.PORTFOLIO;
            args.putSerializable("INTENT_SEARCH_ORIGIN", searchOrigin);
          }
          args.putBoolean("FROM_WIDGET_KEY", true);
          break;
        default:
          screenId = TabletFragmentTagEnum.MARKETS_CONTAINER;
          break;
      }
      // All recognised widget actions, and the default markets case, navigate with the collected
      // arguments.
      menuFragment.showOtherFragment(screenId, args);
    }
  }

  @Override
  public void changeHint(String hint) {
    // Called through Hinter by search fragments; the call is ignored until the search bar exists.
    if (searchEditText != null) {
      searchEditText.setHint(hint);
    }
  }

  public int getFilterIconResId() {
    // Returns the on or off filter drawable, following mApp.isFilterOn.
    return mApp.isFilterOn() ? R.drawable.btn_filter_on_down : R.drawable.btn_filter_off_down;
  }

  public void handleAddToPortfolioClick() {
    // Precondition: the current fragment must be a PortfolioContainer, since the cast is
    // unchecked.
    PortfolioContainer fragmentContainer = (PortfolioContainer) menuFragment.getFragment();
    fragmentContainer.handleActionBarClicks(actionBarManager, R.drawable.btn_add_to_portfolio);
  }

  /**
   * The empty body means this activity builds no footer ad request.
   */
  @Override
  protected void loadFooterAdDFP(PublisherAdRequest.Builder request) {
  }

  public TabletMenuFragment getMenuFragment() {
    // The fragment is found by the MENU_FRAGMENT_TAG enum name. This returns null while no
    // fragment with that tag has been added.
    if (menuFragment == null) {
      menuFragment = (TabletMenuFragment) getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
    }
    return menuFragment;
  }

  public void showNotificationPreference() {
    // This uses the field directly, so menuFragment must already be assigned.
    menuFragment.showOtherFragment(TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG, null);
  }

  public void showLoginFragment() {
    Bundle bundle = new Bundle();
    // An empty bundle is passed rather than null.
    menuFragment.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, bundle);
  }

  @Override
  public void onHomeActionClick() {
  }

  @Override
  public String getAnalyticsScreenName() {
    return null;
  }
}
