/*
 * Builds the settings screen as a RecyclerView of category headers and setting rows, and sends a
 * tap on a row to a choice dialog, a preference screen or tablet pane, analytics, sign-in or
 * purchase restore. onCreateView builds the dialogs before the row list, because the row summaries
 * read the label arrays that initDialogs fills. Both are built once and reused while rootView is
 * kept. Each bound row carries its preference key as its view tag, and onClick switches on that
 * tag. Restoring purchases sets up IabHelper, queries the two ad-free subscriptions, then runs
 * RestorePurchaseManager, whose account pick comes back through onActivityResult.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billing.util.IabHelper;
import com.android.billing.util.Inventory;
import com.android.billing.util.Purchase;
import com.quaterex.investing.view.activities.QRcodeReaderActivity;
import com.quaterex.investing.view.activities.SplashSplitter;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.activities.base.FloatingLogsWindowService;
import com.quaterex.investing.view.activities.prefs.LangaugePreferenceActivity;
import com.quaterex.investing.view.activities.prefs.MarketsPagerPreferenceActivity;
import com.quaterex.investing.view.activities.prefs.NotificationPreferenceActivity;
import com.quaterex.investing.view.activities.prefs.PortfolioLandingPreferenceActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.components.RestorePurchaseManager;
import com.quaterex.investing.view.items.v1.SettingItem;
import com.quaterex.investing.view.popups.RateUsPopup;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.network.LangChangeTracker;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.model.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing_base.model.AuthenticationTypeEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Request code for the system overlay-permission screen. When it returns, onActivityResult
     * calls startAnalyticsWindowService, which checks the permission again itself.
     */
    private static final int ALLOW_FLOATING_WINDOW_RESULT_CODE = 101;
    /**
     * Rows in display order. The same list instance is handed to SettingsAdapter, so changing an
     * item's summary and calling notifyDataSetChanged updates the screen. getIndexByPrefKey
     * searches this list.
     */
    private List<SettingItem> settingsList;
    /**
     * Two labels each. The index of a label matches both the dialog choice and the index used by
     * the summary getters. orientations is filled only on tablets or devices that support
     * rotation, the same condition under which the orientation row is added.
     */
    private String[] themes;
    private String[] charts;
    private String[] orientations;

    /**
     * Kept across onCreateView calls, so the list, dialogs and adapter are built only the first
     * time a view is created.
     */
    private View rootView;
    private AlertDialog themeDialog;
    private AlertDialog chartDialog;
    private AlertDialog orientationDialog;
    /**
     * Created in restorePurchase. It is disposed and set to null when setup fails or in onDestroy.
     */
    private IabHelper inAppPurchase;
    private RecyclerView settingsRv;
    private Handler purchaseDelayHandler = new Handler();
    private Runnable purchaseDelay;
    /**
     * Created together with restorePurchaseManager on the first server restore. Once it is
     * non-null, onActivityResult passes result codes to it.
     */
    private RestorePurchaseManager.AccountCallback chooseAccountCallback;
    private RestorePurchaseManager restorePurchaseManager;

    /**
     * Dark theme maps to index 1 and light theme to index 0 of themes. initDialogs must have run
     * first, because it fills the array.
     */
    private String getThemeSummary() {
        int index = mApp.isDarkTheme() ? 1 : 0;
        return themes[index];
    }

    /**
     * The chart choice is stored as a string index that defaults to "0". A stored index past the
     * end of charts, such as "2" with two labels, gives an empty summary instead of an
     * out-of-bounds error.
     */
    private String getChartSummary() {
        int index = Integer.parseInt(mApp.getPrefString(R.string.pref_chart_chosen_key, "0"));
        if (index >= charts.length) {
            return "";
        }
        return charts[index];
    }


    /**
     * A missing app_type preference counts as "landscape" (index 0). Any other stored value maps
     * to the portrait label at index 1.
     */
    private String getOrientationSummary() {
        String appType = mApp.getPrefString(R.string.app_type, "landscape");
        int index = appType.equals("landscape") ? 0 : 1;
        return orientations[index];
    }

    /**
     * From Lollipop on, dialogs use the platform Material light dialog theme with no action bar.
     * Earlier versions get the builder's default theme for the activity.
     */
    private AlertDialog.Builder initDialogBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        }
        return new AlertDialog.Builder(getActivity());
    }

    private void initDialogs() {
        // Labels go through meta.getTerm, so they show the app's current terms rather than the raw
        // resource strings.
        themes = new String[]{
                meta.getTerm(getString(R.string.settings_theme_light)),
                meta.getTerm(getString(R.string.settings_theme_dark))
        };

        AlertDialog.Builder theme_builder = initDialogBuilder();
        theme_builder.a(meta.getTerm(getString(R.string.settings_theme_category_title)));
        // The current theme is preselected. The handler changes something only when the chosen
        // theme differs from the active one. For example, with light active, choosing 1 turns dark
        // mode on, records the reason and restarts through meta. Choosing the theme already active
        // skips both branches. AppUtils.persist runs in every case.
        theme_builder.setSingleChoiceItems(themes, mApp.isDarkTheme() ? 1 : 0, (dialog, id) -> {
            if (!mApp.isDarkTheme() && String.valueOf(id).equals("1")) {
                mApp.setDarkMode(true);
                // Stores the change reason in a shared static field before the restart is started.
                LangChangeTracker.changeReason = "ThemeChangeToDrark";
                meta.restartMetaAndStartActivity(getActivity());
            } else if (mApp.isDarkTheme() && String.valueOf(id).equals("0")) {
                mApp.setDarkMode(false);
                LangChangeTracker.changeReason = "ThemeChangeToWhite";
                meta.restartMetaAndStartActivity(getActivity());
            }
            AppUtils.persist(mApp);
        });
        theme_builder.a(meta.getTerm(getString(R.string.settings_dialog_cancel)), (dialog, which) -> dialog.dismiss());

        themeDialog = theme_builder.a();

        charts = new String[]{
                meta.getTerm(getString(R.string.settings_chart_basic)),
                meta.getTerm(getString(R.string.settings_chart_advanced))
        };

        AlertDialog.Builder chart_builder = initDialogBuilder();
        chart_builder.a(meta.getTerm(getString(R.string.settings_chart_category_title)));
        // Preselects the stored chart index. A choice stores the new index as a string and updates
        // the chart row's summary. The chart row is always added in initSettingsList, so the
        // lookup finds it. The adapter is then refreshed before the dialog closes.
        chart_builder.setSingleChoiceItems(charts, Integer.parseInt(mApp.getPrefString(R.string.pref_chart_chosen_key, "0")),
                (dialog, item) -> {
                    mApp.setStringPrefRes(R.string.pref_chart_chosen_key, String.valueOf(item));
                    settingsList.get(getIndexByPrefKey(R.string.pref_chart_screen_key)).getSummaryUpdate(getChartSummary());
                    settingsRv.getAdapter().notifyDataSetChanged();
                    dialog.dismiss();
                });
        chart_builder.a(meta.getTerm(getString(R.string.settings_dialog_cancel)), (dialog, which) -> dialog.dismiss());
        chartDialog = chart_builder.a();

        // Same condition as the orientation row in initSettingsList, so orientationDialog exists
        // whenever that row can be tapped.
        if (AppUtils.isTablet || AppUtils.isRotationSupported(getContext())) {

            orientations = new String[]{
                    meta.getTerm(getString(R.string.settings_mode_landscape)),
                    meta.getTerm(getString(R.string.settings_mode_portrait))
            };

            AlertDialog.Builder orientation_builder = initDialogBuilder();
            orientation_builder.a(meta.getTerm(getString(R.string.settings_mode_category)));
            String appType = mApp.getPrefString(R.string.app_type, "landscape");
            orientation_builder.setSingleChoiceItems(orientations, appType.equals("landscape") ? 0 : 1,
                    (dialog, item) -> {
                        // The condition groups as (not tablet and item 0) or (tablet and item 1).
                        // Only in those two cases does it store the device type as item == 1 and
                        // restart. Any other pick just closes the dialog.
                        if ((!(mApp.isDeviceTypeTablet()) && item == 0) || (mApp.isDeviceTypeTablet()) && item == 1) {

                            mApp.setDeviceType(item == 1);

                            Intent intent = new Intent(getActivity(), SplashSplitter.class);
                            // NEW_TASK together with CLEAR_TASK drops the current task's
                            // activities, so the app starts again from SplashSplitter with the new
                            // device type.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        dialog.dismiss();
                    });
            orientation_builder.a(meta.getTerm(getString(R.string.settings_dialog_cancel)), (dialog, which) -> dialog.dismiss());
            orientationDialog = orientation_builder.a();
        }
    }

    /**
     * The order of add calls is the display order. Each category row opens a section that lasts
     * until the next category.
     */
    private void initSettingsList() {
        settingsList = new ArrayList<>();

        settingsList.add(SettingItem.createCategory(meta.getTerm(getString(R.string.customize))));

        // The language row is shown only when more than one language is available. Its summary is
        // the foreign name of the current language, looked up by the language id as a string key.
        if (meta.langauges.size() > 1) {
            settingsList.add(SettingItem.create(R.string.pref_langauge_key, meta.getTerm(getString(R.string.settings_language_title)),
                    meta.langauges.get("" + mApp.getLanguageId()).lang_foreign, SettingsAdapter.LIST_ITEM_NO_DIVIDER));
        }

        // Paid users get no theme row.
        if (!mApp.isPaidUser()) {
            settingsList.add(SettingItem.create(R.string.pref_application_theme_category_key, meta.getTerm(getString(R.string.settings_theme_category_title)),
                    getThemeSummary(), SettingsAdapter.LIST_ITEM));
        }

        if (AppUtils.isTablet || AppUtils.isRotationSupported(getContext())) {
            settingsList.add(SettingItem.create(R.string.app_type, meta.getTerm(getString(R.string.settings_mode_category)),
                    getOrientationSummary(), SettingsAdapter.LIST_ITEM));
        }

        settingsList.add(SettingItem.create(R.string.pref_chart_screen_key, meta.getTerm(getString(R.string.settings_chart_category_title)),
                getChartSummary(), SettingsAdapter.LIST_ITEM));

        // The notification row needs the user to be logged out and notifications not hidden.
        if (!mApp.isLoggedIn() && !AppUtils.isNotificationsHidden()) {
            settingsList.add(SettingItem.create(R.string.pref_notification_screen_key, meta.getTerm(getString(R.string.settings_notification_title)),
                    "", SettingsAdapter.LIST_ITEM_SCREEN));
        }

        // The summary is the toString of the saved tab order with its square brackets removed. For
        // example, "[Indices, Stocks]" becomes "Indices, Stocks".
        String pagerItems = mApp.getPrefList(R.string.markets_pager_order_list)
                .toString().replace("[", "").replace("]", "");
        settingsList.add(SettingItem.create(R.string.pref_markets_pager_key, meta.getTerm(getString(R.string.market_tabs_title)), pagerItems, SettingsAdapter.LIST_ITEM_NO_DIVIDER));

        settingsList.add(SettingItem.create(R.string.pref_portfolio_landing_key, meta.getTerm(getString(R.string.landing_portfolio_settings)),
                "", SettingsAdapter.LIST_ITEM_SCREEN));

        // A switch row whose initial checked state is the stored always-on flag, false if never
        // set. Its listener is attached in onBindViewHolder under the pref_is_always_on case.
        settingsList.add(SettingItem.create(R.string.pref_is_always_on, meta.getTerm(R.string.alwayson),
                meta.getTerm(R.string.alwayson_description),
                SettingsAdapter.LIST_ITEM_SWITCH, mApp.getBooleanPref(R.string.pref_is_always_on, false)));


        settingsList.add(SettingItem.createCategory(meta.getTerm(getString(R.string.about_menu_title))));

        if (!AppUtils.isRateUsHidden()) {
            settingsList.add(SettingItem.create(R.string.pref_rateus_screen_key, meta.getTerm(getString(R.string.rateus_title)), "", SettingsAdapter.LIST_ITEM_SCREEN));
        }

        // Side effect of building the list: the session is refreshed for logged-out users.
        if (!mApp.isLoggedIn()) {
            mApp.updateSession();
        }


        // In debug builds the version text gets ".P" appended, so debug builds can be told apart
        // on screen.
        String debug = "";
        if (AppUtils.isDebug) {
            debug = ".P";
        }
        settingsList.add(SettingItem.create(R.string.pref_version_screen_key, meta.getTerm(getString(R.string.about_menu_version)), AppUtils.getAppVersion(getActivity()
        ) + debug, SettingsAdapter.LIST_ITEM_VERSION));


    }

    /**
     * On the first call it inflates the layout, builds the dialogs and then the list (in that
     * order, because summaries read the dialog label arrays), and attaches the adapter. Later
     * calls return the cached view. The screen view is tracked on every call, including when the
     * cached view is reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            initDialogs();
            initSettingsList();

            settingsRv = (RecyclerView) rootView.findViewById(R.id.settings_recycler_view);
            // Content changes don't resize the RecyclerView, so it can skip a layout pass on
            // adapter updates.
            settingsRv.setHasFixedSize(true);
            LinearLayoutManager settingsLayout = new LinearLayoutManager(getActivity());
            settingsRv.setLayoutManager(settingsLayout);
            SettingsAdapter settingsAdapter = new SettingsAdapter(settingsList, this);
            settingsRv.setAdapter(settingsAdapter);
        }

        // Builds the tracked screen path from a root "/", the "settings" segment and a trailing
        // "/".
        PathBuilder pathBuilder = new PathBuilder("/");
        pathBuilder.append("settings");
        pathBuilder.append("/");

        AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(getActivity());
        analyticsTracker.setScreenName(pathBuilder.toString());
        analyticsTracker.track();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The intent is filled only by the cases that break out of the switch. Every case that
        // returns handles the tap itself.
        Intent intent = new Intent();
        // The tag is set to the item key in onBindViewHolder. Rows without a click listener, such
        // as the version row, never reach here.
        int prefKey = (int) v.getTag();

        switch (prefKey) {
            case R.string.pref_application_theme_category_key:
                themeDialog.show();
                return;
            // Opens the buy-subscription screen through the activity, passing the entity type,
            // screen tag and the analytics source as extras.
            case R.string.pref_remove_ads:
                Bundle extras = new Bundle();
                extras.putInt("mmt", EntitiesTypesEnum.BUY.getServerCode());
                extras.putSerializable("SCREEN_TAG", FragmentTag.BUY_SUBSCRIPTION);
                extras.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Settings.getValue());
                ((BaseActivity) getActivity()).initNewIntent(extras);
                return;
            case R.string.pref_portfolio_landing_key:
                // On tablets the settings pane is replaced inside the menu fragment found by its
                // tag. Phones open a separate activity instead.
                if (AppUtils.isTablet) {
                    ((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
                            .showOtherFragment(TabletFragmentTagEnum.PORTFOLIO_LANDING_SETTINGS, null);
                    return;
                }
                intent.setClass(getActivity(), PortfolioLandingPreferenceActivity.class);
                // Started for a result with request code 677, which onActivityResult does not
                // check for by name.
                startActivityForResult(intent, 677);
                return;
            case R.string.pref_langauge_key:
                if (AppUtils.isTablet) {
                    ((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
                            .showOtherFragment(TabletFragmentTagEnum.LANGUAGE_PREFERENCE_FRAGMENT_TAG, null);
                    return;
                }
                intent.setClass(getActivity(), LangaugePreferenceActivity.class);
                break;
            case R.string.pref_notification_screen_key:
                if (AppUtils.isTablet) {
                    ((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
                            .showOtherFragment(TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG, null);
                    return;
                }
                intent.setClass(getActivity(), NotificationPreferenceActivity.class);
                break;
            case R.string.pref_markets_pager_key:
                if (AppUtils.isTablet) {
                    ((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
                            .showOtherFragment(TabletFragmentTagEnum.MARKETS_PAGER_SETTINGS, null);
                    return;
                }
                intent.setClass(getActivity(), MarketsPagerPreferenceActivity.class);
                break;
            // Resets the rate-us counter and sends an analytics event. No rate-us popup is shown
            // from this row.
            case R.string.pref_rateus_screen_key:
                AppUtils.resetRateUsCounter(getActivity());
                AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
                analyticsTracker2.setCategory("Manual Rateus Mechanism");
                analyticsTracker2.setAction("From settings");
                analyticsTracker2.send();
                return;
            case R.string.pref_chart_screen_key:
                chartDialog.show();
                return;
            case R.string.pref_version_screen_key:
                return;
            case R.string.app_type:
                orientationDialog.show();
                return;

            case R.string.show_purchase_popup:
                mApp.setShowPurchasePopup(true);
                ((BaseActivity) getActivity()).handlePurchasePopUp();

                return;
            // Shows the spinner on this row first. The spinner goes away only when onFailed
            // replaces the adapter, because a new adapter starts with no loading key.
            case R.string.pref_settings_restore_purchases_key:
                ((SettingsAdapter) settingsRv.getAdapter()).setItemLoading(prefKey);
                restorePurchase();
                return;
            case R.string.pref_temp_server_url:
                intent.setClass(getActivity(), QRcodeReaderActivity.class);
                break;

            case R.string.pref_show_rate_us_dialog:
                RateUsPopup rateUsPopup = new RateUsPopup();
                rateUsPopup.show("settings", getContext());
                return;

            // Unregistering first means repeated taps never leave the receiver registered twice,
            // so a single result is handled once.
            case R.string.pref_signin_key:
                IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_AUTHENTICATE");
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(signInReceiver);
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(signInReceiver, filter);
                Intent intent1 = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
                intent1.putExtra("email", "test.user@example.com");
                intent1.putExtra("password", "<PASSWORD>");
                intent1.putExtra("authentication_type", AuthenticationTypeEnum.LOGIN.getType());
                // The authenticate request goes out through WakefulIntentService, and the result
                // comes back to signInReceiver as a local broadcast.
                WakefulIntentService.sendWakefulWork(getActivity(), intent1);
                return;
            default:
                return;
        }
        // On tablets the language, notification and pager cases have already returned, so this
        // check only stops the QR reader activity from starting on tablets.
        if (!AppUtils.isTablet) {
            startActivity(intent);
        }
    }

    /**
     * A one-shot receiver that unregisters itself on the first broadcast. Success needs both the
     * finished-success flag and a status of 1. Tablets also restart through meta after a
     * successful sign-in.
     */
    private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(signInReceiver);
            boolean isSucess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
            if (isSucess && intent.getIntExtra("status", 0) == 1) {
                Toast.makeText(context, "Signed In Successfully", Toast.LENGTH_SHORT).show();
                if (AppUtils.isTablet) {
                    meta.restartMetaAndStartActivity(getActivity(), true);
                }
            } else {
                Toast.makeText(context, "Signed In Failed", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public int getFragmentLayout() {
        return R.layout.settings_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //update options menu with the current fragment menu
        if (context instanceof Activity) {
            ((Activity) context).invalidateOptionsMenu();
        }
    }

    /**
     * Does nothing when purchases are not supported. The setup callback runs the inventory query,
     * then the server restore. If setup fails, the helper is disposed and dropped and the server
     * restore is never reached.
     */
    private void restorePurchase() {
        if (mApp.isPurchaseSupported()) {

            inAppPurchase = new IabHelper(getActivity(), BaseInvestingApplication.buildEncodedKey());
            inAppPurchase.enableDebugLogging(false);
            inAppPurchase.startSetup(result -> {
                if (!result.isSuccess()) {
                    try {
                        inAppPurchase.dispose();
                        inAppPurchase = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    List<String> subs = new ArrayList<String>();
                    subs.add("monthly_adfree_version_new");
                    subs.add("yearly_adfree_version_new");
                    // Queries the two ad-free subscription SKUs with details, which gives
                    // handleInventoryResult the prices it reads when nothing was bought. An
                    // exception here also skips restorePurchaseFromServer.
                    Inventory inventory = inAppPurchase.queryInventory(true, subs, null);
                    handleInventoryResult(inventory);
                    restorePurchaseFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * The manager and its callback are created once and reused. Every call starts a new restore on
     * the same manager.
     */
    private void restorePurchaseFromServer() {

        if (restorePurchaseManager == null) {

            chooseAccountCallback =
                    new RestorePurchaseManager.AccountCallback() {

                        @Override
                        public void onAccountSelected(String accountName) {
                            restorePurchaseManager.startWithAccount(accountName);
                        }

                        @Override
                        public void onFailed() {
                            // A new adapter over the same list resets loadingItemPref to -1, which
                            // hides the restore spinner.
                            SettingsAdapter adapter = new SettingsAdapter(settingsList, SettingsFragment.this);
                            settingsRv.setAdapter(adapter);
                        }
                    };

            restorePurchaseManager = new RestorePurchaseManager(meta, mApp, ((BaseActivity) getActivity()), chooseAccountCallback);
        }
        restorePurchaseManager.start();

    }

    /**
     * Monthly is checked first, so if both subscriptions exist the monthly one is used. Expiration
     * is the purchase time plus a fixed length.
     */
    private void handleInventoryResult(Inventory inventory) {
        Purchase purchase = null;
        long duration = 0;
        if (inventory.hasPurchase("monthly_adfree_version_new")) {
            purchase = inventory.getPurchase("monthly_adfree_version_new");
            // 32 * 24 * 3600 is 2,764,800 and still fits in an int. Multiplying by 1000L makes the
            // result a long, 2,764,800,000 ms. That value would overflow if the multiplication
            // stayed in int.
            duration = 32 * 24 * 3600 * 1000L;
        } else if (inventory.hasPurchase("yearly_adfree_version_new")) {
            purchase = inventory.getPurchase("yearly_adfree_version_new");
            // 366 days: 31,622,400 seconds, times 1000L, gives 31,622,400,000 ms as a long.
            duration = 366 * 24 * 3600 * 1000L;
        }
        if (purchase != null) {
            mApp.setPurchaseName(purchase.getSku());
            mApp.setPurchaseToken(purchase.getToken());
            mApp.setPurchaseDate(purchase.getPurchaseTime());
            mApp.setPurchaseAdfreeExpiration(purchase.getPurchaseTime() + duration);
            mApp.setPurchaseState(1);
            mApp.refreshAdFreeState();
        } else {
            // With no purchase, the ad-free expiration is reset to 0 and both subscription prices
            // are stored, for display elsewhere in the app.
            mApp.setPurchaseAdfreeExpiration(0L);
            mApp.setMonthlyPrice(inventory.getSkuDetails("monthly_adfree_version_new").getPrice());
            mApp.setYearlyPrice(inventory.getSkuDetails("yearly_adfree_version_new").getPrice());
        }
    }

    /**
     * Unregisters the sign-in receiver against the application context, because the activity may
     * already be gone. The IAB helper is set to null on both the success and failure paths of
     * dispose, and any pending purchaseDelay callback is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mApp).unregisterReceiver(signInReceiver);
        if (inAppPurchase != null) {
            try {
                inAppPurchase.dispose();
                inAppPurchase = null;
            } catch (Exception e) {
                e.printStackTrace();
                inAppPurchase = null;
            }
        }
        if (purchaseDelay != null) {
            purchaseDelayHandler.removeCallbacks(purchaseDelay);
            purchaseDelay = null;
        }
    }


    /**
     * From Android M on, the floating log window starts only if the overlay permission is granted.
     * Below M there is no runtime overlay check, so it starts directly.
     */
    private void startAnalyticsWindowService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mApp)) {
                getActivity().startService(new Intent(getActivity(), FloatingLogsWindowService.class));
            }
        } else {
            getActivity().startService(new Intent(getActivity(), FloatingLogsWindowService.class));
        }
    }

    /**
     * The null check covers calls made after the fragment has been detached from its activity.
     */
    private void stopAnalyticsWindowService() {
        if (getActivity() != null)
            getActivity().stopService(new Intent(getActivity(), FloatingLogsWindowService.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a restore callback exists, any result that is not request code 159 with data is
        // reported as a failed account pick. Otherwise the account name extra is passed to the
        // manager.
        if (chooseAccountCallback != null) {
            if (requestCode == 159
                    && data != null) {
                Bundle bundle = data.getExtras();
                String account = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                chooseAccountCallback.onAccountSelected(account);
            } else {
                chooseAccountCallback.onFailed();
            }
        }
        // Starts the log window after returning from the overlay settings screen. If the
        // permission was denied, the check inside startAnalyticsWindowService stops the start.
        if (requestCode == ALLOW_FLOATING_WINDOW_RESULT_CODE) {
            startAnalyticsWindowService();
        }
    }

    /**
     * Linear search that returns the first row with the key. An unknown key returns 0, which is
     * the first category header, so callers must only pass keys that are in the list.
     */
    public int getIndexByPrefKey(int prefKey) {
        int id = 0;
        for (int i = 0; i < settingsList.size(); i++) {
            if (settingsList.get(i).getKey() == prefKey) {
                id = i;
                break;
            }
        }
        return id;
    }

    /**
     * Non-static inner adapter, so bind code can use the fragment's mApp, meta and getActivity.
     * Setting rows use view types 1 to 5, and getItemViewType reserves 0 for category headers.
     */
    public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int LIST_ITEM = 1;
        public static final int LIST_ITEM_NO_DIVIDER = 2;
        public static final int LIST_ITEM_VERSION = 3;
        public static final int LIST_ITEM_SCREEN = 4;

        public static final int LIST_ITEM_SWITCH = 5;

        /**
         * -1 means no row is loading. Keys are resource ids, so -1 never matches a key.
         */
        private int loadingItemPref = -1;
        private List<SettingItem> mData;
        private View.OnClickListener mListener;

        public SettingsAdapter(List<SettingItem> mData, View.OnClickListener listener) {
            this.mData = mData;
            mListener = listener;
        }

        /**
         * Rebinds every row so that the row with this key shows its loader and all the others hide
         * theirs.
         */
        private void setItemLoading(int key) {
            loadingItemPref = key;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The base class's result is thrown away. Headers map to 0, and settings rows map to
            // their own type.
            super.getItemViewType(position);
            SettingItem item = mData.get(position);
            return !item.isSetting() ? 0 : item.getViewType();
        }

        /**
         * Holders are recycled, so every bind sets text, listeners, switch state, loader
         * visibility and tag again for the current item.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            SettingItem item = mData.get(i);


            if (item.isSetting()) {
                SettingViewHolder sItem = (SettingViewHolder) viewHolder;
                sItem.title.setText(item.getTitle());
                if (sItem.summary != null) {
                    sItem.summary.setText(item.getSummary());
                }

                // Every row except the version row gets a click listener. The version row gets
                // only a long-click listener, which returns false so the long click is not
                // consumed.
                if (item.getViewType() != LIST_ITEM_VERSION) {
                    viewHolder.itemView.setOnClickListener(mListener);
                } else if (item.getViewType() == LIST_ITEM_VERSION) {
                    viewHolder.itemView.setOnLongClickListener(view -> {
                        try {
                            mApp.showSnackbar(getActivity().findViewById(android.R.id.content),
                                    String.valueOf(1196)
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    });
                }

                if (viewHolder.getItemViewType() == LIST_ITEM_SWITCH) {
                    // The old listener is cleared before setChecked. Otherwise a recycled holder's
                    // listener from another row would fire for this row's stored state.
                    sItem.mSwitch.setOnCheckedChangeListener(null);
                    sItem.mSwitch.setChecked(item.isChecked());
                    switch (item.getKey()) {
                        case R.string.pref_force_tablet:
                            sItem.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                // Each switch listener first writes the new state into the item,
                                // so the next rebind shows it.
                                item.setChecked(isChecked);
                                if (isChecked) {
                                    mApp.setBoolPref(R.string.pref_force_tablet, true);
                                    Toast.makeText(mApp, "Tablet Mode", Toast.LENGTH_SHORT).show();
                                } else {
                                    mApp.setBoolPref(R.string.pref_force_tablet, false);
                                    Toast.makeText(mApp, "Phone Mode", Toast.LENGTH_SHORT).show();
                                }
                                // Restarts through meta after a 400 ms delay on a new main-thread
                                // Handler, once the new preference has been saved.
                                new Handler().postDelayed(() -> meta.restartMetaAndStartActivity(getActivity(), false), 400);
                            });
                            break;
                        case R.string.pref_disable_ads_key:
                            // Sets the in-memory ads flag and the stored preference, then restarts
                            // the same way as the tablet switch.
                            sItem.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                mApp.setAdsDisabled(isChecked);
                                item.setChecked(isChecked);
                                if (isChecked) {
                                    mApp.setBoolPref(R.string.pref_disable_ads_key, true);
                                    Toast.makeText(mApp, "Paid", Toast.LENGTH_SHORT).show();

                                } else {
                                    mApp.setBoolPref(R.string.pref_disable_ads_key, false);
                                    Toast.makeText(mApp, "Not Paid", Toast.LENGTH_SHORT).show();
                                }
                                new Handler().postDelayed(() -> meta.restartMetaAndStartActivity(getActivity(), false), 400);
                            });
                            break;
                        case R.string.pref_show_dfp_logs:
                            sItem.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                item.setChecked(isChecked);
                                Intent intent = new Intent();
                                if (isChecked) {
                                    intent.setAction("show_logs_window");
                                    // DFP logs and analytics logs can't both be on: turning this
                                    // one on turns analytics logs off.
                                    mApp.setDfpLogs(true);
                                    if(mApp.isAnalyticsLogsEnabled()) {
                                        mApp.setAnalyticsLogs(false);
                                    }
                                    // From API 23 on, overlay permission is needed. Without it,
                                    // the system settings screen opens, and onActivityResult
                                    // starts the window on return.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (!Settings.canDrawOverlays(mApp)) {
                                            Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                    Uri.parse("package:" + mApp.getPackageName()));
                                            startActivityForResult(intent1, ALLOW_FLOATING_WINDOW_RESULT_CODE);
                                        } else {
                                            startAnalyticsWindowService();
                                        }
                                    } else {
                                        startAnalyticsWindowService();
                                    }
                                } else {
                                    // Turning the switch off clears the collected logs and stops
                                    // the floating window service.
                                    intent.setAction("close_logs_window");
                                    mApp.setDfpLogs(false);
                                    mApp.clearPrevLogs();
                                    stopAnalyticsWindowService();
                                }
                                LocalBroadcastManager.getInstance(getContext()).a(intent);
                            });
                            break;

                        case R.string.pref_show_analynics_logs:
                            sItem.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                item.setChecked(isChecked);
                                Intent intent = new Intent();
                                if (isChecked) {
                                    intent.setAction("show_logs_window");
                                    // Mirror of the DFP switch: turning this on turns DFP logs
                                    // off, and it has the same permission path.
                                    mApp.setAnalyticsLogs(true);
                                    if(mApp.isDfpLogsEnabled()) {
                                        mApp.setDfpLogs(false);
                                    }
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (!Settings.canDrawOverlays(mApp)) {
                                            Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                    Uri.parse("package:" + mApp.getPackageName()));
                                            startActivityForResult(intent1, ALLOW_FLOATING_WINDOW_RESULT_CODE);
                                        } else {
                                            startAnalyticsWindowService();
                                        }
                                    } else {
                                        startAnalyticsWindowService();
                                    }
                                } else {
                                    intent.setAction("close_logs_window");
                                    mApp.setAnalyticsLogs(false);
                                    mApp.clearPrevLogs();
                                    stopAnalyticsWindowService();
                                }
                                LocalBroadcastManager.getInstance(getContext()).a(intent);
                            });
                            break;

                        case R.string.pref_show_socket_logs:
                            sItem.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                item.setChecked(isChecked);
                                if (isChecked) {
                                    // Sets both the in-memory flag and the stored preference, so
                                    // the change takes effect at once and also persists.
                                    mApp.showSocketLogs = true;
                                    mApp.setBoolPref(R.string.pref_show_socket_logs, true);
                                    Toast.makeText(mApp, "Socket Logs On", Toast.LENGTH_SHORT).show();

                                } else {
                                    mApp.showSocketLogs = false;
                                    mApp.setBoolPref(R.string.pref_show_socket_logs, false);
                                    Toast.makeText(mApp, "Socket Logs Off", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;

                        case R.string.pref_is_always_on:
                            sItem.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                item.setChecked(isChecked);
                                String action;
                                if (isChecked) {
                                    // After saving the flag, it sends the shared tracker and a
                                    // separate event labelled "Switch On" or "Switch Off".
                                    mApp.setBoolPref(R.string.pref_is_always_on, true);
                                    action = "Switch On";
                                } else {
                                    mApp.setBoolPref(R.string.pref_is_always_on, false);
                                    action = "Switch Off";
                                }
                                AnalyticsTracker.getInstance(mApp).send();
                                AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
                                analyticsTracker2.setCategory("Settings");
                                analyticsTracker2.setAction("Always On");
                                analyticsTracker2.setLabel(action);
                                analyticsTracker2.send();
                            });
                            break;
                        default:
                            // Any other switch key just stores its checked state as a boolean
                            // preference under that key.
                            sItem.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                item.setChecked(isChecked);
                                mApp.setBoolPref(item.getKey(), isChecked);
                            });
                    }
                }


                // Only layouts that contain R.id.loading have a loader. For other rows it is null
                // and this step is skipped.
                if (sItem.loader != null) {
                    if (loadingItemPref == item.getKey()) {
                        sItem.loader.setVisibility(View.VISIBLE);
                    } else {
                        sItem.loader.setVisibility(View.GONE);
                    }
                }
                // onClick reads this tag to decide what the tap does.
                viewHolder.itemView.setTag(item.getKey());
            } else {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
                categoryViewHolder.title.setText(item.getTitle());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Type 0 is a category header and gets the separator layout. Every other type gets a
            // SettingViewHolder with the layout chosen by getLayoutRes.
            if (i == 0) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.preference_list_seperator, viewGroup, false);
                return new CategoryViewHolder(view);
            }

            int layout = getLayoutRes(i);
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
            return new SettingViewHolder(view);
        }

        @LayoutRes
        private int getLayoutRes(int i) {
            int layout = 0;
            switch (i) {
                case LIST_ITEM:
                    layout = R.layout.preference_list_item;
                    break;
                case LIST_ITEM_NO_DIVIDER:
                    layout = R.layout.preference_list_no_divider;
                    break;
                case LIST_ITEM_VERSION:
                    layout = R.layout.preference_version_screen;
                    break;
                case LIST_ITEM_SCREEN:
                    layout = R.layout.preference_screen;
                    break;
                case LIST_ITEM_SWITCH:
                    layout = R.layout.preference_switch;
                    break;
            }
            return layout;
        }


    }

    /**
     * Holds only the title of a category separator row.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextViewExtended title;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextViewExtended) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Fields are null when the inflated layout lacks that view. Binding null-checks summary and
     * loader, and uses mSwitch only for the switch view type.
     */
    private class SettingViewHolder extends RecyclerView.ViewHolder {

        private TextViewExtended title;
        private TextViewExtended summary;
        private Switch mSwitch;
        private ProgressBar loader;

        private SettingViewHolder(View view) {
            super(view);

            title = (TextViewExtended) view.findViewById(R.id.title);
            summary = (TextViewExtended) view.findViewById(R.id.summary);
            mSwitch = (Switch) view.findViewById(R.id.CompoundButton);
            loader = (ProgressBar) view.findViewById(R.id.loading);
        }
    }

}
