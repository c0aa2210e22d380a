/*
 * Hosts the app's main tabbed screen. onCreate places a TabManagerFragment in the tabs container,
 * and once that transaction commits, the launch extras (or a deep-link bundle) go to
 * initNewIntent. initNewIntent maps an entity server code, plus the presence of an item id, to a
 * FragmentTag, then either shows it in the current tab container or switches tabs and opens it
 * there; onNewIntent feeds later intents through the same path. Lifecycle callbacks pair EventBus
 * registration (resume/pause) and the network receiver (start/stop), and start or stop the alerts
 * service from static AppUtils flags that are shared with other code. Back presses go first to the
 * popup, then to the tab manager, then to fallback tab rules.
 */
package com.quaterex.investing.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.entities.NotificationEvent;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.data.events.ShowPromotionEvent;
import com.quaterex.investing.data.network.NetworkConnectionChangeReceiver;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.service.AlertsService;
import com.quaterex.investing.helpers.AppUtils;
import app.log.AppLogger;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.activities.prefs.NotificationPreferenceActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.ui.fragments.TabManagerFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.ui.fragments.containers.TabContainer;
import com.quaterex.investing.ui.fragments.datafragments.PositionSummaryFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveActivity extends BaseActivity {

    /**
     * When this popup is showing, onBackPressed only dismisses it, clears the field and returns,
     * so that back press changes no tab.
     */
    public ListPopupWindow popupWindow;
    /**
     * Replaced by a new instance on every onPrepareOptionsMenu and null before the first one;
     * setActionBarItems checks for null, while createActionBarView relies on being called after
     * that assignment.
     */
    private ActionBarManager actionBarManager;
    /**
     * Registered in onStart and unregistered in onStop, so it hears connectivity broadcasts only
     * between those two calls.
     */
    private BroadcastReceiver networkReceiver = new NetworkConnectionChangeReceiver();


    /**
     * Every intent built here carries "item_id", and initNewIntent treats the key's mere presence
     * as a request for a single-item screen. "mmt" holds the entity type's server code, which
     * initNewIntent reads back with getInt.
     */
    public static Intent createIntent(Context context, FragmentTag fragmentTag, EntitiesTypesEnum entitiesTypesEnum,
                                      int screenId, long itemId) {

        final Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("mmt", entitiesTypesEnum.getServerCode());
        intent.putExtra("screen_id", screenId);
        intent.putExtra("item_id", itemId);

        intent.putExtra("SCREEN_TAG", fragmentTag);

        return intent;
    }


    /**
     * OPEN THE DEFAULT TAB
     */
    private void openDefaultTab() {
        tabManager.goToDefaultTab();
    }


    /**
     * OPENS THE SIGN UP SCREEN WHEN THE LAUNCH INTENT ASKS FOR IT
     */
    private void checkSignUpInterstitial() {
        // Reads the launch intent rather than any later one, and asks for the sign-up form by
        // setting IntentConsts.SIGN_UP in the bundle passed to moveToSignInActivity.
        Intent startIntent = getIntent();
        boolean showSignUpPage = startIntent.getBooleanExtra("ACTION_INTERSTITIAL_SIGN_UP", false);

        if (showSignUpPage) {
            Bundle startBundle = new Bundle();
            startBundle.putBoolean(IntentConsts.SIGN_UP, true);
            moveToSignInActivity(startBundle);
        }
    }


    /**
     * SHOWS A DIALOG FOR ENABLING PUSH ALERTS OPTION (ONLY ONCE ON LAUNCH)
     */
    private void showPushAlertDialog() {
        // The preference defaults to true and is set to false right after the dialog is shown, so
        // the dialog appears at most once unless something resets it; AppUtils.askForPushAlerts
        // must also be true.
        boolean isPushAllowed = mApp.getBooleanPref(R.string.pref_invitefriends_last_lau_key, true);

        if (AppUtils.askForPushAlerts && isPushAllowed) {
            // Dialog theme follows the app's dark-theme setting and is applied through a
            // ContextThemeWrapper around this activity.
            int theme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, theme));
            // Title, message and button labels are looked up through metaData.getTerm, using the
            // string resource as the key.
            builder.setTitle(metaData.getTerm(getString(R.string.push_alow_title)));
            // Not cancelable, so back or outside taps don't close it; only the buttons do. The
            // positive button just closes it, and the negative one also opens
            // NotificationPreferenceActivity.
            builder.setMessage(metaData.getTerm(getString(R.string.push_alow_text))).setCancelable(false)
                    .setPositiveButton(metaData.getTerm(getString(R.string.push_alow_Yes)), (dialog, id) -> dialog.cancel());
            builder.setNegativeButton(metaData.getTerm(getString(R.string.push_alow_No)), (dialog, id) -> {
                dialog.cancel();
                startActivity(new Intent(LiveActivity.this, NotificationPreferenceActivity.class));
            });
            AlertDialog alert = builder.create();
            alert.show();
            // Written right after show(), not from a button, so the dialog counts as seen even if
            // the activity is left while it is still open.
            mApp.setBoolPref(R.string.pref_invitefriends_last_lau_key, false);
        }
    }

    /**
     * tabManager is assigned before the commit, so later code can refer to it even before the
     * fragment is attached to R.id.tabs.
     */
    private void initTabManager() {
        try {
            tabManager = TabManagerFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.tabs, tabManager, "TABS_MANAGER");

            // as we are replacing tabs_manager to container only after commit,
            // we will call initNewIntent only after commit occurred
            transaction.runOnCommit(() -> initNewIntent(getIntent().hasExtra("EXTRA_DEEP_LINK_BUNDLE") ? getIntent().getBundleExtra("EXTRA_DEEP_LINK_BUNDLE") : getIntent().getExtras()));
            // commit is asynchronous; the runOnCommit runnable passes EXTRA_DEEP_LINK_BUNDLE when
            // present, otherwise the launch intent's whole extras, which may be null and is then
            // replaced by an empty bundle in initNewIntent.
            transaction.commit();
        } catch (Exception e1) {
            // Any failure here is reported to Crashlytics and printed; onCreate goes on
            // regardless.
            Crashlytics.logException(e1);
            e1.printStackTrace();
        }
    }

    /**
     * Hides the add-to-portfolio, more, alerts-feed and save items; nothing happens before
     * onPrepareOptionsMenu has created the manager.
     */
    public void setActionBarItems() {
        if (actionBarManager != null) {
            actionBarManager.changeVisibilityActionItem(View.GONE, R.drawable.btn_add_to_portfolio,R.drawable.icn_more,
                    R.layout.alerts_feed_layout, R.drawable.btn_save);
        }
    }

    public View createActionBarView() {

        //Using a costume view in ActionBar
        View v = actionBarManager.initItems(R.drawable.logo, ActionBarManager.ACTION_ITEM_BLANK_VIEW, R.drawable.btn_search);

        Intent intent = getIntent();

        // Once this default bar is built, the extra is removed from the current intent, so
        // onBackPressed no longer takes its finish-on-notification path.
        if (intent.getBooleanExtra("isFromNotification", false)) {
            getIntent().removeExtra("isFromNotification");
        }

        // The position is captured as final for the lambda, and the resource id is read at click
        // time: the back drawable calls onBackPressed and the search drawable opens search for the
        // current tab type. Other ids do nothing, and null item views get no listener.
        for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
            if (actionBarManager.getItemView(i) != null) {
                final int position = i;
                actionBarManager.getItemView(i).setOnClickListener(v1 -> {
                    switch (actionBarManager.getItemResourceId(position)) {
                        case R.drawable.btn_back:
                            onBackPressed();
                            break;
                        case R.drawable.btn_search:
                            openSearch(tabManager.getCurrentContainerEnum());
                            break;
                    }
                });
            }
        }
        return v;
    }

    public InstrumentFragment getInstrumentFragment() {
        // Returns null unless the current container has been attached and is not detached; the tag
        // lookup in its child manager can also yield null.
        if (tabManager.getCurrentContainer().hasBeenAttached && !tabManager.getCurrentContainer().isDetached()) {
            return (InstrumentFragment) tabManager.getCurrentContainer().getChildFragmentManager().findFragmentByTag(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG.name());
        } else {
            return null;
        }

    }

    public PortfolioContainer getPortfolioContainer() {
        try {
            // When the current container is not a PortfolioContainer, the ClassCastException is
            // caught and null is returned, so callers must handle null.
            return (PortfolioContainer) tabManager.getCurrentContainer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // changes the current shown screen in tab according to the new given intent (according to mmt or from notification widget)

    @Override
    public void initNewIntent(Bundle bundle) {

        // in case the activity was opened without arguments
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Read from the outer bundle before it may be swapped for the nested widget bundle, so a
        // top-level widget flag still applies to the nested instrument data.
        final boolean extractedFromWidget = bundle.getBoolean("FROM_WIDGET_KEY", false);
        // Hands the whole bundle to ExternalDeepLinkActivity and returns before any tab change or
        // purchase popup.
        if (bundle.getBoolean("SHOULD_OPEN_EXTERNALLY", false)) {
            Intent intent = new Intent(this, ExternalDeepLinkActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
            return;
        }
        // From here on, mmt, item_id and every other key come from the nested widget bundle.
        if (bundle.containsKey("WIDGET_INTENT_INSTRUMENT_BUNDLE")) {
            bundle = bundle.getBundle("WIDGET_INTENT_INSTRUMENT_BUNDLE");
        }

        clearNotificationCenter(bundle);

        // The mmt field is the fallback when the bundle has no "mmt" key; for example, an empty
        // bundle reopens the last page type with showItem false.
        int tempmmt = mmt;

        tempmmt = bundle.getInt("mmt", tempmmt);
        EntitiesTypesEnum currentPage;
        currentPage = EntitiesTypesEnum.getByServerCode(tempmmt);

        // Stays the tag for any case that sets none, for example WHATS_NEW.
        FragmentTag fragmentTag = FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG;

        // The presence of item_id, not its value, decides between a single item screen and the
        // list or pager for that page type. The earnings calendar, a screen inside the Calendar
        // tab, is likewise opened over the tab's default screen.
        final boolean showItem = bundle.containsKey("item_id") || currentPage == EntitiesTypesEnum.EARNINGS;

        switch (currentPage) {
            case PORTFOLIO:
                // Compared against enum names with the constant first, so a missing type (null)
                // reaches the else branch: portfolio list when logged in, watchlist otherwise.
                String portfoliotype = bundle.getString("ARGS_PORTFOLIO_TYPE");
                if (PortfolioTypesEnum.WATCHLIST.name().equals(portfoliotype)) {
                    fragmentTag = FragmentTag.WATCHLIST_FRAGMENT_TAG;
                } else if (PortfolioTypesEnum.HOLDINGS.name().equals(portfoliotype)) {
                    fragmentTag = FragmentTag.HOLDINGS_FRAGMENT_TAG;
                } else {
                    fragmentTag = mApp.isLoggedIn() ? FragmentTag.PORTFOLIOS_LIST_FRAGMENT_TAG : FragmentTag.WATCHLIST_FRAGMENT_TAG;
                }
                break;
            case QUOTES:
                if (showItem) {
                    // An item opened from the widget goes to the watchlist and sets the static
                    // openedFromWidget flag; rewriting currentPage to PORTFOLIO makes the tab
                    // switch below target the portfolio tab.
                    if (extractedFromWidget) {
                        AppUtils.openedFromWidget = true;
                        fragmentTag = FragmentTag.WATCHLIST_FRAGMENT_TAG;
                        currentPage = EntitiesTypesEnum.PORTFOLIO;
                    } else {
                        fragmentTag = FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG;
                    }
                } else {
                    fragmentTag = FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT;
                }
                break;
            case INSTRUMENTS:
                if (showItem) {
                    // Same widget redirect as the QUOTES case.
                    if (extractedFromWidget) {
                        AppUtils.openedFromWidget = true;
                        fragmentTag = FragmentTag.WATCHLIST_FRAGMENT_TAG;
                        currentPage = EntitiesTypesEnum.PORTFOLIO;
                    } else {
                        fragmentTag = FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG;
                    }
                } else {
                    fragmentTag = FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT;
                }
                break;
            case EVENTS:
            case ALL_CALENDARS:
                // Economic event detail when an item id is present, otherwise the calendar pager.
                if (showItem) {
                    fragmentTag = FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG;
                } else {
                    fragmentTag = FragmentTag.CALENDAR_ECONOMIC_PAGER_FRAGMENT;
                }
                break;
            case NEWS:
                if (showItem) {
                    fragmentTag = FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG;
                } else {
                    fragmentTag = FragmentTag.NEWS_PAGER_FRAGMENT;
                }
                break;
            case ANALYSIS:
                if (showItem) {
                    fragmentTag = FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG;
                } else {
                    fragmentTag = FragmentTag.ANALYSIS;
                }
                break;
            case EARNINGS:
                // showItem is always true for EARNINGS, so this screen is opened over the Calendar
                // tab's default screen instead of refreshing it.
                fragmentTag = FragmentTag.EARNINGS;
                currentPage = EntitiesTypesEnum.EVENTS; // its tab is the Calendar tab
                break;
            case ALERTS_CENTER:
                fragmentTag = FragmentTag.ALERT_CENTER;
                break;
            case SIGN_IN:
                // Returns early on both branches, so no tab change or purchase popup follows.
                if (mApp.isLoggedIn()) {
                    NetworkUtil.sendOpenId(mApp);
                } else {
                    moveToSignInActivity(bundle);
                }
                return;
            case WEBINARS_DIRECTORY:
                // The item activity is started, yet the code still falls through to open the
                // webinars directory, so the tab shows the list behind the started activity.
                if (showItem) {
                    Intent startIntent = new Intent(this, WebinarsItemActivity.class);
                    startIntent.putExtras(bundle);
                    startActivity(startIntent);
                }
                fragmentTag = FragmentTag.WEBINARS;
                break;
            case ALERTS_FEED:
                fragmentTag = FragmentTag.ALERT_FEED;
                break;
            case BUY:
                fragmentTag = FragmentTag.BUY_SUBSCRIPTION;
                break;
            case COMMENT:
                // Missing keys become -1 for both the comment id and the language id; returns
                // early, with no tab change.
                long itemId = bundle.getLong("item_id", -1);
                int langId = bundle.getInt(IntentConsts.INTENT_LANGUAGE_ID, -1);
                Intent commentIntent = new Intent(this, CommentsActivity.class);
                commentIntent.putExtra("STARTED_FROM_SAVED_ITEMS", true);
                commentIntent.putExtra(IntentConsts.INTENT_COMMENT_ID, itemId);
                commentIntent.putExtra(IntentConsts.INTENT_LANGUAGE_ID, langId);
                startActivity(commentIntent);
                return;
            case BROKERS_DIRECTORY:
                fragmentTag = FragmentTag.TOP_BROKER;
                break;
            case CURRENCY_CONVERTER:
                fragmentTag = FragmentTag.CURRENCY_CONVERTER;
                break;
            case SENTIMENTS:
                fragmentTag = FragmentTag.SENTIMENTS;
                break;
            case TRENDING_STOCKS:
                fragmentTag = FragmentTag.TRENDING_STOCKS;
                break;
            case CRYPTO_CURRENCY:
                fragmentTag = FragmentTag.CRYPTO_PAGER;
                break;
            case SAVED_ITEMS:
                fragmentTag = FragmentTag.SAVED_ITEMS;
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
            case WHATS_NEW:
                // Uses break rather than return, so the default tag and the tab logic below still
                // run after the activity is started.
                moveToWhatsNewActivity();
                break;
        }

        // Opening a general-tab screen from another tab sets ADD_TRANSACTION_TO_BACK_STACK to
        // false in the bundle passed on to that screen.
        if (fragmentTag.getTypesEnum() == TabsTypesEnum.GENERAL && tabManager.getCurrentContainerEnum() != TabsTypesEnum.GENERAL) {
            bundle.putBoolean("ADD_TRANSACTION_TO_BACK_STACK", false);
        }

        // Same tab type: an item screen is pushed onto the current container; otherwise the
        // container's default fragment is refreshed with the bundle.
        if (tabManager.getCurrentContainerEnum().equals(fragmentTag.getTypesEnum())) {
            if (showItem) {
                ((Container) tabManager.getCurrentContainer()).showOtherFragment(fragmentTag, bundle);
            } else {
                ((Container) tabManager.getCurrentContainer()).refreshDefaultFragment(bundle);
            }
        } else {
            // Different tab: goToTab uses currentPage's server code, which may have been rewritten
            // above, and opens the fragment in its callback after the switch. For example, NEWS
            // with an item_id seen from the Quotes tab goes to the News tab, then opens
            // NEWS_ARTICLE_FRAGMENT_TAG.
            if (showItem|| fragmentTag.getTypesEnum() == TabsTypesEnum.GENERAL) {
                final FragmentTag finalFragmentTag = fragmentTag;
                final Bundle finalBundle = bundle;
                tabManager.goToTab(currentPage.getServerCode(), () -> tabManager.openFragment(finalFragmentTag, finalBundle));
            } else {
                // List screens need no callback; the target tab's default screen is shown.
                tabManager.goToTab(currentPage.getServerCode(), null);
            }
        }

        // Runs after every path that has not returned earlier.
        handlePurchasePopUp();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 12346 are forwarded to the instrument fragment, which is looked
        // up again for the call.
        if (requestCode == 12346 && getInstrumentFragment() != null) {
            getInstrumentFragment().onActivityResult(requestCode, resultCode, data);
        }

        // A missing POSITION_SIZE reads as -1, so it falls into the else branch, as do sizes of 0
        // or 1 and a missing summary fragment.
        if (requestCode == 55 && resultCode == RESULT_OK) {
            final PositionSummaryFragment positionSummaryFragment = (PositionSummaryFragment) getSupportFragmentManager().findFragmentByTag(FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG.name());
            if (positionSummaryFragment != null && data.getIntExtra(IntentConsts.POSITION_SIZE, -1) > 1) {
                positionSummaryFragment.changeData(data);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ARGS_PAIR_ID", data.getStringExtra(IntentConsts.POSITION_PAIR_ID));
                bundle.putString("ARGS_POSITION_ID", data.getStringExtra(IntentConsts.POSITION_ROW_ID));
                bundle.putString("ARGS_PORTFOLIO_ID", data.getStringExtra("portfolio_id"));


                // This branch relies on the current tab container being a PortfolioContainer; it
                // goes back to the summary and then opens the details for the returned pair,
                // position and portfolio ids.
                getPortfolioContainer().showPreviousFragment(FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG.name());
                getPortfolioContainer().showOtherFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG, bundle);
                // Re-runs onPrepareOptionsMenu so the action bar matches the details screen.
                invalidateOptionsMenu();
            }

        }
    }

    @Override
    public void onBackPressed() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }

        // A false result means the tab manager did not consume the press, and the fallbacks below
        // run in order.
        if (!tabManager.onBackPressed()) {

            if (getIntent().getBooleanExtra("isFromNotification", false)) {
                finish();
                return;
            }

            // On the first tab, the activity closes instead of switching tabs.
            if (tabManager.isFirstTab()) {
                super.finish();
                return;
            }

            // A general tab with an mmt other than -1 returns to the last entry of tabsObjects.
            if ((tabManager.currentTab != null && tabManager.currentTab.getTabType() == TabsTypesEnum.GENERAL) && tabManager.currentTab.getMmt() != -1) {
                //A general tab goes back to the last tab in the tab bar
                tabManager.goToTab(tabManager.tabsObjects.get(tabManager.tabsObjects.size() - 1));
            }
            // In case of a tab in the side menu opened from a tab on the main tab bar -
            // the back arrow will return us to that tab
            else if (tabManager.previousTab != null) {

                // Side-menu tab opened from a main tab: return there and clear previousTab. If the
                // current tab is not alerts center or feed, or the previous one is not, open the
                // default tab; only when both are alerts screens does it return to the previous
                // tab.
                if (tabManager.isOnSideMenu(tabManager.currentTab) && !tabManager.isOnSideMenu(tabManager.previousTab)) {
                    tabManager.goToTab(tabManager.previousTab);
                    tabManager.previousTab = null;
                } else if (!tabManager.isAlertsCenterOrFeed(tabManager.currentTab)) {
                    openDefaultTab();
                } else if (!tabManager.isAlertsCenterOrFeed(tabManager.previousTab)) {
                    openDefaultTab();
                } else {
                    tabManager.goToTab(tabManager.previousTab);
                    tabManager.previousTab = null;
                }
            } else {
                openDefaultTab();
            }

        }
        // Reached by every press that passed the popup check, including presses consumed by the
        // tab manager.
        refreshAd(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Portrait is requested before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AppLogger.debug("Locale is: " + java.util.Locale.getDefault().getDisplayLanguage());

        super.onCreate(savedInstanceState);
        setLastMMT();

        // Sets up tab navigation before the dialogs and the sign-up check; intent routing waits
        // for the transaction commit.
        initTabManager();

        showHideActionBarBackground(View.GONE);

        handlePushRegistrationFailed();

        showPushAlertDialog();

        checkSignUpInterstitial();

        handleRateUsMechanism();

        initSplashLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowPromotionEvent event) {
        AdManager.getInstance(mApp).showPromotion(this, new AdSize(360, 202), getString(event.calledFrom), null);
    }

    @Override
    public void onHomeActionClick() {
        // do nothing
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Routes later intents through the same method as the first one; null extras become an
        // empty bundle there.
        initNewIntent(intent.getExtras());
    }

    @Override
    protected void onPause() {
        try {
            // Stops the service only when it is both started and running, then clears all three
            // shared flags so onResume can start it again.
            if (AppUtils.alertsServiceStarted && AppUtils.alertsServiceRunning) {
                stopService(new Intent(this, AlertsService.class));
                AppUtils.alertsServiceStarted = false;
                AppUtils.alertsServiceRunning = false;
                AppUtils.alertsServicePending = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // A new manager per call, which replaces the one the click listeners in
        // createActionBarView read from.
        actionBarManager = new ActionBarManager(this, mApp);

        if (getSupportActionBar() != null) {
            if (tabManager != null && tabManager.getCurrentTab() != null) {

                // The current tab's fragment is cast to TabContainer without a check.
                TabContainer tempTabContainer = (TabContainer) tabManager.getCurrentTab().getFragment();
                Container currentInnerContainer = null;
                if (tempTabContainer.getCurrentFragment() instanceof Container) {
                    currentInnerContainer = (Container) tempTabContainer.getCurrentFragment();
                }
                // True when there is no inner container, no current fragment in it, or that
                // fragment is not attached; when false, currentInnerContainer is non-null, so
                // prepareActionBar below can be called safely on it.
                boolean shouldShowCustomView = !(currentInnerContainer != null && currentInnerContainer.getCurrentFragment() != null && ((BaseFragment) currentInnerContainer.getCurrentFragment()).isAttached);
                View customActionBarView = shouldShowCustomView ? createActionBarView() : currentInnerContainer.prepareActionBar(actionBarManager);
                // A null view from the container leaves the existing custom view in place.
                if (customActionBarView != null) {
                    getSupportActionBar().setCustomView(customActionBarView);
                }
            }
        }

        return true;
    }

    @Override
    protected void onResume() {
        // The promotion event is shown and then removed before registering, because this class's
        // ShowPromotionEvent subscriber is not sticky and the event would otherwise be missed or
        // repeated.
        ShowPromotionEvent calledPromotionEvent = EventBus.getDefault().getStickyEvent(ShowPromotionEvent.class);
        if (calledPromotionEvent != null) {
            AdManager.getInstance(mApp).showPromotion(this, new AdSize(360, 202), getString(calledPromotionEvent.calledFrom), null);
            // consume the event
            EventBus.getDefault().removeStickyEvent(calledPromotionEvent);
        }

        // Registering also delivers any sticky NotificationEvent to the sticky subscriber at the
        // end of the class.
        EventBus.getDefault().register(this);
        super.onResume();

        try {
            invalidateOptionsMenu();

            // Starts the economic calendar alerts service only when it is neither started nor
            // running, the Calendar tab is current and the user is logged in.
            if (!AppUtils.alertsServiceStarted && !AppUtils.alertsServiceRunning && tabManager != null && tabManager.getCurrentTab() != null) {
                if (tabManager.getCurrentTab().getTabType() == TabsTypesEnum.CALENDAR && mApp.isLoggedIn()) {
                    mApp.startAlertsService(AlertsServiceTypesEnum.ECONOMIC_CALENDAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResumeFragments() {
        try {
            super.onResumeFragments();

            try {

                if (AppUtils.alertsServiceStarted && AppUtils.alertsServiceRunning) {
                    // Stops the service when the current tab is not Calendar; tab types are
                    // compared by name, and a null current tab throws the NullPointerException
                    // caught below.
                    if (tabManager != null && !TabsTypesEnum.CALENDAR.name().equals(tabManager.getCurrentTab().getTabType().name())) {
                        stopService(new Intent(this, AlertsService.class));
                        AppUtils.alertsServiceStarted = false;
                        AppUtils.alertsServiceRunning = false;
                        AppUtils.alertsServicePending = false;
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
        // The filter uses the connectivity action string directly.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.live_activity;
    }

    @Override
    public String getAnalyticsScreenName() {
        // A null screen name is returned for this activity.
        return null;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {

    }

    private void openSearch(TabsTypesEnum currentTab) {
        Bundle bundle = new Bundle();
        // Only Calendar, News and General set a search tab position; any other tab opens search
        // without TAB_TAG. Calendar also sends a tracking event.
        switch (currentTab) {
            case CALENDAR:
                new Tracking(this).setCategory("Calendar").setAction("Economic Events").setLabel("Tap On Magnifying Glass").sendEvent();
                bundle.putInt(IntentConsts.TAB_TAG, SearchType.ECONOMIC.getPosition());
                break;
            case NEWS:
                bundle.putInt(IntentConsts.TAB_TAG, SearchType.NEWS.getPosition());
                break;
            case GENERAL:
                bundle.putInt(IntentConsts.TAB_TAG, SearchType.ANALYSIS.getPosition());
                break;
        }

        tabManager.openFragment(FragmentTag.MULTI_SEARCH, bundle);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationEvent event) {
    }

}
