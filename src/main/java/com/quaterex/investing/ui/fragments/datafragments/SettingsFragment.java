/*
 * Builds a settings screen as a RecyclerView whose rows are FilterCriteria items, and reacts to
 * taps by opening choice dialogs, preference screens or tablet panes. initDialogs builds the
 * option labels and dialogs that the row summaries index into, so it must run before
 * initSettingsList, and both run only the first time the view is created. Every row carries its
 * preference key as its view tag, which onClick switches on. Switch rows persist their state
 * directly from the adapter. The restore-purchases row queries in-app billing inventory, stores
 * the result on the application object, then hands off to a RestorePurchaseManager that may come
 * back through onActivityResult.
 */
package com.quaterex.investing.ui.fragments.datafragments;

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

import androidx.appcompat.app.AlertDialog;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billing.util.IabHelper;
import com.android.billing.util.Inventory;
import com.android.billing.util.Purchase;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RateUsDialogs;
import com.quaterex.investing.stockscreener.criteria.FilterCriteria;
import com.quaterex.investing.ui.activities.QRcodeReaderActivity;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.activities.prefs.LangaugePreferenceActivity;
import com.quaterex.investing.ui.activities.prefs.MarketsPagerPreferenceActivity;
import com.quaterex.investing.ui.activities.prefs.NotificationPreferenceActivity;
import com.quaterex.investing.ui.activities.prefs.PortfolioLandingPreferenceActivity;
import com.quaterex.investing.ui.components.RestorePurchaseManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FloatingLogsWindowService;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Option labels for the choice dialogs; the summary getters index into these arrays, so a
	 * dialog's position matches the summary it shows.
	 */
	private String[] themes;
	private String[] charts;
	private String[] remoteConfig;
	private String[] orientations;

	/**
	 * Kept across onCreateView calls so the dialogs, list and adapter are built once per fragment
	 * instance.
	 */
	private View rootView;
	private RecyclerView settingsRv;
	private List<FilterCriteria> settingsList;

	/**
	 * Dialogs are created once in initDialogs and only shown from onClick; the remote-config and
	 * orientation dialogs exist only when their rows are added, under the same conditions.
	 */
	private AlertDialog themeDialog;
	private AlertDialog chartDialog;
	private AlertDialog remoteConfigDialog;
	private AlertDialog orientationDialog;

	/**
	 * Its callbacks are removed in onDestroy through purchaseDelay.
	 */
	private Handler purchaseDelayHandler = new Handler();

	/**
	 * Billing helper created per restore attempt and disposed when setup fails or the fragment is
	 * destroyed.
	 */
	private IabHelper inAppPurchase;
	private Runnable purchaseDelay;
	/**
	 * Created lazily with the manager in restorePurchaseFromServer and notified from
	 * onActivityResult.
	 */
	private RestorePurchaseManager.ChooseAccountCallback chooseAccountCallback;
	private RestorePurchaseManager restorePurchaseManager;

	/**
	 * Request code for the overlay-permission screen; its result retries starting the floating
	 * logs service.
	 */
	private static final int ALLOW_FLOATING_WINDOW_RESULT_CODE = 101;

	/**
	 * One-shot receiver for the authentication result, registered from the sign-in row.
	 */
	private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters itself first, so each registration handles exactly one result broadcast.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(signInReceiver);

			// Success needs both the finished flag and a status of 1; a missing status reads as 0
			// and counts as a failure.
			boolean signInSucceeded = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
			int signInFailureReason = intent.getIntExtra("status", 0);

			if (signInSucceeded && signInFailureReason == 1) {
				Toast.makeText(context, "Signed In Successfully", Toast.LENGTH_SHORT).show();
				// On tablets a successful sign-in also restarts meta and the activity.
				if (AppUtils.isTablet) {
					meta.restartMetaAndStartActivity(getActivity(), true);
				}
			} else {
				Toast.makeText(context, "Signed In Failed", Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a repeat call the cached view is returned as is, so labels and dialogs are not
		// rebuilt.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			// Must precede initSettingsList, whose summary getters read the themes, charts,
			// orientations and remoteConfig arrays this call fills.
			initDialogs();

			// The adapter gets the same list object, so later edits to settingsList plus
			// notifyDataSetChanged update the rows.
			initSettingsList();

			settingsRv = (RecyclerView) rootView.findViewById(R.id.settings_recycler_view);
			settingsRv.setHasFixedSize(true);

			LinearLayoutManager llm = new LinearLayoutManager(getActivity());
			settingsRv.setLayoutManager(llm);

			SettingsAdapter adapter = new SettingsAdapter(settingsList, this);
			settingsRv.setAdapter(adapter);

		}

		// The screen view is sent on every call, including when the cached view is reused.
		ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder("/");
		screenNameBuilder.add("settings");
		screenNameBuilder.add("/");
		new Tracking(getActivity()).setScreenName(screenNameBuilder.toString()).sendScreen();

		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.settings_fragment;
	}

	/**
	 * Builds each choice dialog with its checked item taken from current preferences; a pick
	 * writes the preference back and updates the matching row or restarts the app.
	 */
	private void initDialogs() {
		themes = new String[]{
			meta.getTerm(getString(R.string.settings_theme_light)), meta.getTerm(getString(R.string.settings_theme_dark))
		};
		AlertDialog.Builder themeDialogBuilder = initDialogBuilder();
		themeDialogBuilder.setTitle(meta.getTerm(getString(R.string.settings_theme_category_title)));
		// Position 0 is light and 1 is dark; a restart happens only when the pick differs from the
		// current theme, so choosing the active theme just saves state.
		themeDialogBuilder.setSingleChoiceItems(themes, mApp.isDarkTheme() ? 1 : 0, (dialog, which) -> {
		if (!mApp.isDarkTheme() && String.valueOf(which).equals("1")) {
			mApp.setDarkMode(true);
			NetworkClient.CallCaseId = "ThemeChangeToDrark";
			meta.restartMetaAndStartActivity(getActivity());
		} else {
			if (mApp.isDarkTheme() && String.valueOf(which).equals("0")) {
				mApp.setDarkMode(false);
				NetworkClient.CallCaseId = "ThemeChangeToWhite";
				meta.restartMetaAndStartActivity(getActivity());
			}
		}
			// Runs for every pick, including one that changes nothing.
			AppUtils.saveAppState(mApp);
		});

		themeDialogBuilder.setNegativeButton(meta.getTerm(getString(R.string.settings_dialog_cancel)), (dialog, which) -> dialog.dismiss());
		themeDialog = themeDialogBuilder.create();

		charts = new String[]{
			meta.getTerm(getString(R.string.settings_chart_basic)), meta.getTerm(getString(R.string.settings_chart_advanced))
		};

		AlertDialog.Builder chartDialogBuilder = initDialogBuilder();
		chartDialogBuilder.setTitle(meta.getTerm(getString(R.string.settings_chart_category_title)));
		// The stored index is a string preference, parsed here and written back with
		// String.valueOf; a non-numeric value would make parseInt throw.
		chartDialogBuilder.setSingleChoiceItems(charts, Integer.parseInt(mApp.getPrefString(R.string.pref_chart_chosen_key, "0")), (dialog, which) -> {
		mApp.setStringPrefRes(R.string.pref_chart_chosen_key, String.valueOf(which));

		// Rewrites the chart row's summary; for example choosing position 1 stores "1" and the row
		// then shows charts[1].
		settingsList.get(getIndexByPrefKey(R.string.pref_chart_screen_key)).setKey(getChartSummary());
		settingsRv.getAdapter().notifyDataSetChanged();
			dialog.dismiss();
		});
		chartDialogBuilder.setNegativeButton(meta.getTerm(getString(R.string.settings_dialog_cancel)), (dialog, which) -> dialog.dismiss());

		chartDialog = chartDialogBuilder.create();

		// Remote config is offered only when the in_office setting is the string "true";
		// initSettingsList adds its row under the same test, so remoteConfig is set whenever
		// getRemoteConfigSummary runs.
		if (meta.getSetting(R.string.in_office).equals("true")) {
			remoteConfig = new String[]{"Remote Values", "Variant A", "Variant B"};

			AlertDialog.Builder remoteConfigDialogBuilder = initDialogBuilder();
			remoteConfigDialogBuilder.setTitle("Remote Config");
			remoteConfigDialogBuilder.setSingleChoiceItems(remoteConfig, Integer.parseInt(mApp.getPrefString(R.string.pref_remote_config_chosen_key, "0")), (dialog, which) -> {
			mApp.setStringPrefRes(R.string.pref_remote_config_chosen_key, String.valueOf(which));
			settingsList.get(getIndexByPrefKey(R.string.pref_remote_config_key)).setKey(getRemoteConfigSummary());
			settingsRv.getAdapter().notifyDataSetChanged();
				dialog.dismiss();
			});
			remoteConfigDialogBuilder.setNegativeButton(meta.getTerm(getString(R.string.settings_dialog_cancel)), (dialog, which) -> dialog.dismiss());
			remoteConfigDialog = remoteConfigDialogBuilder.create();
		}

		// Same tablet test as initSettingsList, so orientations is filled before
		// getOrientationSummary reads it.
		if (AppUtils.isTablet || AppUtils.isTablet(getContext())) {
			orientations = new String[]{
				meta.getTerm(getString(R.string.settings_mode_landscape)), meta.getTerm(getString(R.string.settings_mode_portrait))
		};

			AlertDialog.Builder orientationDialogBuilder = initDialogBuilder();
			orientationDialogBuilder.setTitle(meta.getTerm(getString(R.string.settings_mode_category)));
			// The stored app_type string "landscape" maps to position 0; any other value maps to 1
			// (portrait).
			orientationDialogBuilder.setSingleChoiceItems(orientations, mApp.getPrefString(R.string.app_type, "landscape").equals("landscape") ? 0 : 1, (dialog, which) -> {
			// Acts only when the pick differs from the current mode: landscape to portrait (which
			// 1) or portrait to landscape (which 0).
			if ((!mApp.isLandscapeMode() && which == 0) || (mApp.isLandscapeMode() && which == 1)) {
				mApp.setAppType(which == 1);
				// Restarts from SplashSplitter in a cleared task so no activity from the old
				// layout mode stays on the back stack.
				Intent intent = new Intent(getActivity(), SplashSplitter.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}

				dialog.dismiss();
			});
			orientationDialogBuilder.setNegativeButton(meta.getTerm(getString(R.string.settings_dialog_cancel)), (dialog, which) -> dialog.dismiss());

			orientationDialog = orientationDialogBuilder.create();
		}
	}

	/**
	 * Linear search for the row whose id equals the key; if no row matches it returns 0, the first
	 * row.
	 */
	public int getIndexByPrefKey(int key) {
		int index = 0;
		for (int i = 0; i < settingsList.size(); i++) {
			if (settingsList.get(i).getId() == key) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Insertion order is display order: a customize title, then setting rows, then an about title
	 * and its rows. Rows whose conditions fail are simply left out.
	 */
	private void initSettingsList() {
		settingsList = new ArrayList<>();

		//customize title
		settingsList.add(FilterCriteria.createNamed(meta.getTerm(getString(R.string.customize))));
		// languages
		if (meta.langauges.size() > 1) {
			// The language row appears only when more than one language is available; its summary
			// is the current language's lang_foreign entry, looked up by the language id as a
			// string.
			FilterCriteria languageItem = FilterCriteria.create(R.string.pref_langauge_key,
					meta.getTerm(getString(R.string.settings_language_title)),
					meta.langauges.get("" + mApp.getLanguageId()).lang_foreign, SettingsAdapter.LIST_ITEM_NO_DIVIDER);
			languageItem.setExtra("language");
			settingsList.add(languageItem);
		}
		// application theme (not offered to a paid user)
		if (!mApp.isPaidUser()) {
			// Hidden when isPaidUser is true.
			FilterCriteria themeItem = FilterCriteria.create(R.string.pref_application_theme_category_key, meta.getTerm(getString(R.string.settings_theme_category_title)),
					getThemeSummary(), SettingsAdapter.LIST_ITEM);
			themeItem.setExtra("theme");
			settingsList.add(themeItem);
		}

		//tablet orientation
		if (AppUtils.isTablet || AppUtils.isTablet(getContext())) {
			// Summary comes from orientations, which initDialogs filled under the same tablet
			// condition.
			settingsList.add(FilterCriteria.create(R.string.app_type, meta.getTerm(getString(R.string.settings_mode_category)),
					getOrientationSummary(), SettingsAdapter.LIST_ITEM));
		}

		//basic/advanced chart
		FilterCriteria chartItem = FilterCriteria.create(R.string.pref_chart_screen_key, meta.getTerm(getString(R.string.settings_chart_category_title)), getChartSummary(), SettingsAdapter.LIST_ITEM);
		chartItem.setExtra("chart");
		settingsList.add(chartItem);

		// notification item
		if (!mApp.isAmazon() && !AppUtils.isNotificationDisabled()) {
			FilterCriteria notificationsItem = FilterCriteria.create(R.string.pref_notification_screen_key, meta.getTerm(getString(R.string.settings_notification_title)), "", SettingsAdapter.LIST_ITEM_SCREEN);
			notificationsItem.setExtra("notifications");
			settingsList.add(notificationsItem);
		}

		// pager order setting
		String markets_pager_order = mApp.getPrefList(R.string.markets_pager_order_list).toString();
		// Strips the brackets from the list's toString form, so a list printed as "[A, B]" becomes
		// the summary "A, B".
		markets_pager_order = markets_pager_order.replace("[", "");
		markets_pager_order = markets_pager_order.replace("]", "");
		FilterCriteria marketsItem = FilterCriteria.create(R.string.pref_markets_pager_key, meta.getTerm(getString(R.string.market_tabs_title)), markets_pager_order, SettingsAdapter.LIST_ITEM_NO_DIVIDER);
		marketsItem.setExtra("markets_tabs");
		settingsList.add(marketsItem);

		// default portfolio choice
		FilterCriteria landingItem = FilterCriteria.create(R.string.pref_portfolio_landing_key, meta.getTerm(getString(R.string.landing_portfolio_settings)), "", SettingsAdapter.LIST_ITEM_SCREEN);
		landingItem.setExtra("default_portfolio");
		settingsList.add(landingItem);

		//always on
		FilterCriteria enableOscItem = FilterCriteria.createWithEnabled(R.string.pref_is_always_on, meta.getTerm(R.string.alwayson), meta.getTerm(R.string.alwayson_description), SettingsAdapter.LIST_ITEM_SWITCH, mApp.getBooleanPref(R.string.pref_is_always_on, false));
		// The switch starts from the stored pref_is_always_on value, false when unset.
		enableOscItem.setExtra("always_on");
		settingsList.add(enableOscItem);


		//about title
		settingsList.add(FilterCriteria.createNamed(meta.getTerm(getString(R.string.about_menu_title))));
		// rate us
		if (!AppUtils.isRateUsDisabled()) {
			FilterCriteria rateusItem = FilterCriteria.create(R.string.pref_rateus_screen_key, meta.getTerm(getString(R.string.rateus_title)), "", SettingsAdapter.LIST_ITEM_SCREEN);
			rateusItem.setExtra("rate_us");
			settingsList.add(rateusItem);
		}
		if (!mApp.isAmazon()) {
			mApp.isPaidUser();
		}
		//version
		FilterCriteria versionItem = FilterCriteria.create(R.string.pref_version_screen_key, meta.getTerm(getString(R.string.about_menu_version)), AppUtils.getAppVersion(getActivity()) + (AppUtils.isDebug ? ".P" : ""), SettingsAdapter.LIST_ITEM_VERSION);
		// The version summary is the app version plus ".P" when AppUtils.isDebug is true.
		versionItem.setExtra("app_version");
		settingsList.add(versionItem);

		// Same in_office test as in initDialogs, which guarantees remoteConfig is non-null for the
		// summary.
		if (meta.getSetting(R.string.in_office).equals("true")) {
			settingsList.add(FilterCriteria.create(R.string.pref_remote_config_key, "Remote Config", getRemoteConfigSummary(), SettingsAdapter.LIST_ITEM));
		}
	}

	@Override
	public void onClick(View v) {
		// Filled only by cases that break out of the switch; cases that return never use it.
		Intent intent = new Intent();
		// The tag is the row's preference key, set in onBindViewHolder; unboxing fails on a view
		// without an Integer tag.
		int tag = (int) v.getTag();

		switch (tag) {
			// Language, notifications and markets tabs share one pattern: on tablets the menu
			// fragment shows a pane, on phones the intent gets its target class and is started
			// after the switch.
			case R.string.pref_langauge_key:
				if (AppUtils.isTablet) {
					((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
							.showOtherFragment(TabletFragmentTagEnum.LANGUAGE_PREFERENCE_FRAGMENT_TAG, null);
				} else {
					intent.setClass(getActivity(), LangaugePreferenceActivity.class);
				}
				break;
			case R.string.app_type:
				orientationDialog.show();
				return;
			case R.string.show_purchase_popup:
				mApp.setShowPurchasePopup(true);
				((BaseActivity) getActivity()).handlePurchasePopUp();
			case R.string.pref_version_screen_key:
				return;
			case R.string.pref_rateus_screen_key:
				AppUtils.openAppStore(getActivity());
				new Tracking(getActivity()).setCategory("Manual Rateus Mechanism").setAction("From settings").sendEvent();
				return;
			case R.string.pref_remove_ads:

				Bundle paywallArgs = new Bundle();
				paywallArgs.putInt("mmt", EntitiesTypesEnum.BUY.getServerCode());
				paywallArgs.putSerializable("SCREEN_TAG", FragmentTag.BUY_SUBSCRIPTION);
				paywallArgs.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Settings.getValue());
				((BaseActivity) getActivity()).initNewIntent(paywallArgs);
				return;
			case R.string.pref_signin_key:
				// Unregistering first keeps repeated taps from registering the receiver twice.
				IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_AUTHENTICATE");
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(signInReceiver);
				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(signInReceiver, intentFilter);

				Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
				serviceIntent.putExtra("email", "qa.user@mail.example");
				serviceIntent.putExtra("password", "PASSWORD_PLACEHOLDER");
				serviceIntent.putExtra("authentication_type", AuthenticationTypeEnum.LOGIN.getType());

				// Hands the authentication intent to a wakeful service; the result arrives at
				// signInReceiver as a local broadcast.
				WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);

				return;
			case R.string.pref_notification_screen_key:
				if (AppUtils.isTablet) {
					((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
							.showOtherFragment(TabletFragmentTagEnum.NOTIFICATION_PREFERENCE_FRAGMENT_TAG, null);
				} else {
					intent.setClass(getActivity(), NotificationPreferenceActivity.class);
				}
				break;
			case R.string.pref_chart_screen_key:
				chartDialog.show();
				return;
			case R.string.pref_application_theme_category_key:
				themeDialog.show();
				return;
			case R.string.pref_markets_pager_key:
				if (AppUtils.isTablet) {
					((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
							.showOtherFragment(TabletFragmentTagEnum.MARKETS_PAGER_SETTINGS, null);
				} else {
					intent.setClass(getActivity(), MarketsPagerPreferenceActivity.class);
				}
				break;
			// Returns rather than breaks, so the phone path starts its own activity for a result
			// (request code 677) and the shared start below is skipped.
			case R.string.pref_portfolio_landing_key:
				if (AppUtils.isTablet) {
					((TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name()))
							.showOtherFragment(TabletFragmentTagEnum.PORTFOLIO_LANDING_SETTINGS, null);
				} else {
					intent.setClass(getActivity(), PortfolioLandingPreferenceActivity.class);
					startActivityForResult(intent, 677);
				}
				return;
			case R.string.pref_show_rate_us_dialog:
				new RateUsDialogs().showRateUsPopup("settings", getContext());
				return;
			case R.string.pref_remote_config_key:
				remoteConfigDialog.show();
				return;
			case R.string.pref_temp_server_url:
				intent.setClass(getActivity(), QRcodeReaderActivity.class);
				break;
			// Shows the row's progress bar before the asynchronous restore begins; the bar goes
			// away when onFailed installs a fresh adapter.
			case R.string.pref_settings_restore_purchases_key:
				((SettingsAdapter) settingsRv.getAdapter()).setItemLoading(tag);
				restorePurchase();
				return;
			default:
				return;
		}

		// On tablets the pane was already shown inside the switch, so only phones start an
		// activity here.
		if (!AppUtils.isTablet) {
			startActivity(intent);
		}
	}

	/**
	 * From API 23 the service starts only once overlay permission is granted; older versions have
	 * no runtime overlay permission, so it starts directly.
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
	 * Guarded because this can run after the fragment has lost its activity.
	 */
	private void stopAnalyticsWindowService() {
		if (getActivity() != null) {
			getActivity().stopService(new Intent(getActivity(), FloatingLogsWindowService.class));
		}
	}

	/**
	 * Rebuilds the host activity's options menu whenever this fragment is attached.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity)
			((Activity) context).invalidateOptionsMenu();
	}

	/**
	 * Releases what restores and sign-in left behind: the receiver, the billing helper (nulled
	 * even when dispose throws) and any pending delayed callback.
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
	 * Every dialog uses the same fixed Material light dialog style, no matter which app theme is
	 * active.
	 */
	private AlertDialog.Builder initDialogBuilder() {
		return new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
	}

	/**
	 * When a restore is in progress, request code 159 with data delivers the chosen account name
	 * to the callback; otherwise the callback's onFailed runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (chooseAccountCallback != null) {
			if (requestCode == 159 && data != null) {
				chooseAccountCallback.onAccountSelected(data.getExtras().getString("authAccount"));
			} else {
				chooseAccountCallback.onFailed();
			}
		}

		// Returning from the overlay-permission screen retries the service start, which rechecks
		// the permission itself.
		if (requestCode == ALLOW_FLOATING_WINDOW_RESULT_CODE) {
			startAnalyticsWindowService();
		}

	}

	/**
	 * Does nothing when purchases are unsupported, so the loader set by onClick stays visible in
	 * that case.
	 */
	private void restorePurchase() {
		if (!mApp.isPurchaseSupported()) {
			return;
		}

		// A new helper is created on every call and replaces the field.
		inAppPurchase = new IabHelper(getActivity(), InvestingApplication.buildEncodedKey());
		inAppPurchase.enableDebugLogging(false);

		// Setup is asynchronous; the inventory query, storing the result and the server check all
		// run inside this callback.
		inAppPurchase.startSetup(result -> {
			if (!result.isSuccess()) {

				try {
					inAppPurchase.dispose();
					inAppPurchase = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				try {
					List<String> moreSkus = new ArrayList<>();
					moreSkus.add("monthly_adfree_version_new");
					moreSkus.add("yearly_adfree_version_new");

					// Queries owned purchases and details for both subscription SKUs; any
					// exception here skips the server check.
					Inventory inv = inAppPurchase.queryInventory(true, moreSkus, null);
					handleInventoryResult(inv);

					// Runs after the local inventory result has been stored.
					restorePurchaseFromServer();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Monthly is checked before yearly, so a user owning both gets the monthly record. The expiry
	 * is purchase time plus a fixed period.
	 */
	private void handleInventoryResult(Inventory inv) {
		long period = 0;
		Purchase purchase = null;

		if (inv.hasPurchase("monthly_adfree_version_new")) {
			purchase = inv.getPurchase("monthly_adfree_version_new");
			// The long literal keeps the product in 64 bits: 32 × 86,400,000 = 2,764,800,000 ms,
			// which would overflow an int.
			period = 32 * 86400000L;
		} else if (inv.hasPurchase("yearly_adfree_version_new")) {
			purchase = inv.getPurchase("yearly_adfree_version_new");
			period = 366 * 86400000L;
		}

		if (purchase != null) {
			mApp.setPurchaseName(purchase.getSku());
			mApp.setPurchaseToken(purchase.getToken());
			mApp.setPurchaseDate(purchase.getPurchaseTime());

			// For example, a yearly purchase expires 366 × 86,400,000 = 31,622,400,000 ms after
			// its purchase time.
			long purchaseExpDate2 = purchase.getPurchaseTime() + period;
			mApp.setPurchaseExpDate(purchaseExpDate2);
			mApp.setPurchaseState(1);
			mApp.uploadPurchaseInfo();

		} else {
			// With no purchase, expiry is reset to 0 and both SKU prices are stored for display.
			mApp.setPurchaseExpDate(0L);
			String skuMonthlyPrice = inv.getSkuDetails("monthly_adfree_version_new").getPrice();
			String skuOneYearPrice = inv.getSkuDetails("yearly_adfree_version_new").getPrice();

			mApp.setMonthlyPrice(skuMonthlyPrice);
			mApp.setYearlyPrice(skuOneYearPrice);

		}
	}

	/**
	 * The manager and its callback are built once and reused on later restores; each call restarts
	 * the check with checkStatus.
	 */
	private void restorePurchaseFromServer() {
		if (restorePurchaseManager == null) {
			// The callback is also driven from onActivityResult after an account has been picked.
			chooseAccountCallback = new RestorePurchaseManager.ChooseAccountCallback() {
				@Override
				public void onAccountSelected(String email) {
					restorePurchaseManager.checkServerForPurchase(email);
				}

				@Override
				public void onFailed() {
					// A fresh adapter starts with loadingItemPref at -1, which hides the restore
					// row's loader.
					SettingsAdapter adapter = new SettingsAdapter(settingsList, SettingsFragment.this);
					settingsRv.setAdapter(adapter);
				}
			};

			// Casts the host to BaseActivity, so the fragment must live in one.
			restorePurchaseManager = new RestorePurchaseManager(meta, mApp, (BaseActivity) getActivity(), chooseAccountCallback);
		}

		// Start
		restorePurchaseManager.checkStatus();
	}

	/**
	 * Reads the same app_type preference as the orientation dialog, so the summary matches the
	 * checked item.
	 */
	private String getOrientationSummary() {
		int modeIndex = mApp.getPrefString(R.string.app_type, "landscape").equals("landscape") ? 0 : 1;
		return orientations[modeIndex];
	}

	/**
	 * Index 0 is the light label and 1 is the dark label, in the order initDialogs built them.
	 */
	private String getThemeSummary() {
		int type_theme = 0;
		// mode Light

		if (mApp.isDarkTheme()) {
			// mode Dark
			type_theme = 1;
		}

		return themes[type_theme];
	}

	/**
	 * An out-of-range stored index gives an empty summary instead of an array error; a negative
	 * one is not caught.
	 */
	private String getChartSummary() {
		int chartIndex = Integer.parseInt(mApp.getPrefString(R.string.pref_chart_chosen_key, "0"));

		if (chartIndex >= charts.length) {
			return "";
		} else {
			return charts[chartIndex];
		}

	}

	/**
	 * Same bounds rule as getChartSummary, applied to the remote-config labels.
	 */
	private String getRemoteConfigSummary() {
		int chartIndex = Integer.parseInt(mApp.getPrefString(R.string.pref_remote_config_chosen_key, "0"));

		if (chartIndex >= remoteConfig.length) {
			return "";
		} else {
			return remoteConfig[chartIndex];
		}

	}

	/**
	 * Draws the settings list. A row's view type is 0 for a category title; otherwise it is the
	 * row's getCount value, one of the LIST_ITEM constants below.
	 */
	public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * View-type codes chosen in getItemViewType and mapped to layouts in getLayoutRes; 0 is
		 * left for titles.
		 */
		public static final int LIST_ITEM = 1;
		public static final int LIST_ITEM_NO_DIVIDER = 2;
		public static final int LIST_ITEM_VERSION = 3;
		public static final int LIST_ITEM_SCREEN = 4;
		public static final int LIST_ITEM_SWITCH = 5;

		/**
		 * The same list object the fragment edits, so updates show after notifyDataSetChanged.
		 */
		private List<FilterCriteria> mData;
		private View.OnClickListener mListener;

		/**
		 * Id of the row whose progress bar is shown; -1 matches no row.
		 */
		private int loadingItemPref = -1;

		public SettingsAdapter(List<FilterCriteria> data, View.OnClickListener listener) {
			this.mData = data;
			this.mListener = listener;
		}

		/**
		 * Rebinds every row so only the row with this id shows its loader.
		 */
		private void setItemLoading(int loadingItemPref) {
			this.loadingItemPref = loadingItemPref;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

		/**
		 * Unselected items are titles; selected items supply their row type through getCount.
		 */
		@Override
		public int getItemViewType(int position) {
			super.getItemViewType(position);

			FilterCriteria item = mData.get(position);
			// category titles use view type 0
			return item.isSelected() ? item.getCount() : 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder relevantHolder;

			// Type 0 gets the separator layout and a CategoryViewHolder; every other type gets a
			// SettingViewHolder.
			if (viewType == 0) {

				View categoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_list_seperator, parent, false);

				relevantHolder = new CategoryViewHolder(categoryView);

			} else {
				View view;
				int layout_id = getLayoutRes(viewType);

				view = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);

				relevantHolder = new SettingViewHolder(view);
			}

			return relevantHolder;
		}

		/**
		 * Maps a LIST_ITEM code to its layout; an unknown code leaves 0.
		 */
		private int getLayoutRes(int viewType) {
			int layout_id = 0;
			switch (viewType) {
				case LIST_ITEM:
					layout_id = R.layout.preference_list_item;
					break;
				case LIST_ITEM_NO_DIVIDER:
					layout_id = R.layout.preference_list_no_divider;
					break;
				case LIST_ITEM_VERSION:
					layout_id = R.layout.preference_version_screen;
					break;
				case LIST_ITEM_SCREEN:
					layout_id = R.layout.preference_screen;
					break;
				case LIST_ITEM_SWITCH:
					layout_id = R.layout.preference_switch;
					break;
				default:
					break;
			}
			return layout_id;
		}

		/**
		 * Binds title, summary, click handling, switch state and loader for setting rows, or just
		 * the title for category rows. The row id is stored as the view tag for onClick.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			final FilterCriteria item = mData.get(position);

			// Selection decides which holder class onCreateViewHolder made, so the casts below
			// match.
			if (item.isSelected()) {
				SettingViewHolder settingViewHolder = (SettingViewHolder) holder;

				settingViewHolder.title.setText(item.getName());
				if (settingViewHolder.summary != null) {
					settingViewHolder.summary.setText(item.getKey());
					settingViewHolder.summary.setContentDescription(item.getExtra());
					timber.log.Timber.d(settingViewHolder.summary.getContentDescription().toString());
				}

				// Every setting row except the version row gets the fragment's click listener; the
				// version row gets only a long-click handler.
				if (item.getCount() != LIST_ITEM_VERSION) {
					holder.itemView.setOnClickListener(mListener);
				} else if (item.getCount() == LIST_ITEM_VERSION) {

					// Returns false, so the long click is not marked as consumed.
					holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							try {

								mApp.showToast(getActivity().findViewById(android.R.id.content), String.valueOf(1276));
							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					});
				}

				// Only switch layouts have a CompoundButton, so mSwitch is used only for that view
				// type.
				if (holder.getItemViewType() == LIST_ITEM_SWITCH) {
					// Clears the listener before setChecked, so a recycled holder's old listener
					// cannot fire and write another row's preference.
					settingViewHolder.mSwitch.setOnCheckedChangeListener(null);
					settingViewHolder.mSwitch.setChecked(item.isEnabled());

					// Each handler first stores the new state on the item so later rebinds keep
					// it, then applies the side effects for that key.
					switch (item.getId()) {
						case R.string.pref_disable_ads_key:
							// Toggling stores the paid flag and its preference, then restarts meta
							// and the activity after 400 ms.
							settingViewHolder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
								mApp.setPaid(isChecked);
								item.setEnabled(isChecked);
								if (isChecked) {
									mApp.setBoolPref(R.string.pref_disable_ads_key, true);
									Toast.makeText(mApp, "Paid", Toast.LENGTH_SHORT).show();
								} else {
									mApp.setBoolPref(R.string.pref_disable_ads_key, false);
									Toast.makeText(mApp, "Not Paid", Toast.LENGTH_SHORT).show();
								}
								// The delay lets the toast be queued before the restart.
								new Handler().postDelayed(() -> meta.restartMetaAndStartActivity(getActivity(), false), 400L);
							});
							break;
						case R.string.pref_is_always_on:
							// Persists the flag, updates the analytics tracker's always-on status,
							// and sends an event labelled "Switch On" or "Switch Off".
							settingViewHolder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
								item.setEnabled(isChecked);
								String label;
								if (isChecked) {
									mApp.setBoolPref(R.string.pref_is_always_on, true);
									label = "Switch On";
								} else {
									mApp.setBoolPref(R.string.pref_is_always_on, false);
									label = "Switch Off";
								}
								AnalyticsController.getInstance(mApp).updateTrackerWithAlwaysOnStatus();
								new Tracking(getActivity()).setCategory("Settings").setAction("Always On").setLabel(label).sendEvent();

							});
							break;
						case R.string.pref_show_analynics_logs:
							// Analytics logs and DFP logs share one floating window; turning one
							// on turns the other off, and turning either off clears earlier logs
							// and stops the service.
							settingViewHolder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
								item.setEnabled(isChecked);
								Intent intent = new Intent();
								if (isChecked) {
									intent.setAction("show_logs_window");
									mApp.setAnalyticsLogs(true);
									// Depends on setAnalyticsLogs above, so the DFP flag is
									// cleared only once analytics logs read as enabled.
									if (mApp.isAnalyticsLogsEnabled()) {
										mApp.setDfpLogs(false);
									}

									// Without overlay permission on API 23+, the permission screen
									// opens and onActivityResult starts the service after the user
									// returns.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (!Settings.canDrawOverlays(mApp)) {
											Intent allowWindowIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
											allowWindowIntent.setData(Uri.parse("package:" + mApp.getPackageName()));
											startActivityForResult(allowWindowIntent, ALLOW_FLOATING_WINDOW_RESULT_CODE);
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
								// The show or close action is broadcast locally in both branches.
								LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
							});
							break;
						case R.string.pref_show_dfp_logs:
							settingViewHolder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
								item.setEnabled(isChecked);
								Intent intent = new Intent();

								if (isChecked) {
									intent.setAction("show_logs_window");
									mApp.setDfpLogs(true);
									// Mirror of the analytics case: enabling DFP logs turns
									// analytics logs off.
									if (mApp.isDfpLogsEnabled()) {
										mApp.setAnalyticsLogs(false);
									}

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (!Settings.canDrawOverlays(mApp)) {
											Intent allowWindowIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
											allowWindowIntent.setData(Uri.parse("package:" + mApp.getPackageName()));
											startActivityForResult(allowWindowIntent, ALLOW_FLOATING_WINDOW_RESULT_CODE);
										} else {
											startAnalyticsWindowService();
										}
									} else {
										startAnalyticsWindowService();
									}
								} else {
									intent.setAction("close_logs_window");
									mApp.setDfpLogs(false);
									mApp.clearPrevLogs();
									stopAnalyticsWindowService();
								}
								LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
							});
							break;
						case R.string.pref_show_socket_logs:
							settingViewHolder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
								item.setEnabled(isChecked);
								// Updates both the in-memory showSocketLogs field and the stored
								// preference, so the change takes effect without a restart.
								if (isChecked) {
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
						case R.string.pref_force_tablet:
							// The stored preference takes effect through the delayed restart of
							// meta and the activity.
							settingViewHolder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
								item.setEnabled(isChecked);
								if (isChecked) {
									mApp.setBoolPref(R.string.pref_force_tablet, true);
									Toast.makeText(mApp, "Tablet Mode", Toast.LENGTH_SHORT).show();
								} else {
									mApp.setBoolPref(R.string.pref_force_tablet, false);
									Toast.makeText(mApp, "Phone Mode", Toast.LENGTH_SHORT).show();
								}
								new Handler().postDelayed(() -> meta.restartMetaAndStartActivity(getActivity(), false), 400L);
							});
							break;
						default:
							// Any other switch stores its boolean under the row's own id as the
							// preference key.
							settingViewHolder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
								item.setEnabled(isChecked);
								mApp.setBoolPref(item.getId(), isChecked);
							});
							break;
					}
				}

				// Only layouts with a loading view show progress, and only for the row whose id
				// equals loadingItemPref.
				if (settingViewHolder.loader != null) {
					if (loadingItemPref == item.getId()) {
						settingViewHolder.loader.setVisibility(View.VISIBLE);
					} else {
						settingViewHolder.loader.setVisibility(View.GONE);
					}
				}

				// onClick reads this tag to decide what a tap does.
				holder.itemView.setTag(item.getId());
			} else {
				CategoryViewHolder titleViewHolder = (CategoryViewHolder) holder;
				titleViewHolder.title.setText(item.getName());
			}
		}

		/**
		 * Holder for category title rows, which show only a title.
		 */
		private class CategoryViewHolder extends RecyclerView.ViewHolder {
			private TextViewExtended title;

			private CategoryViewHolder(View itemView) {
				super(itemView);

				title = (TextViewExtended) itemView.findViewById(com.quaterex.investingCN.R.id.title);
			}
		}

		/**
		 * Holder for setting rows; summary, mSwitch and loader stay null when the inflated layout
		 * lacks that view.
		 */
		private class SettingViewHolder extends RecyclerView.ViewHolder {
			private TextViewExtended title;
			private TextViewExtended summary;
			private Switch mSwitch;
			private ProgressBar loader;

			private SettingViewHolder(View itemView) {
				super(itemView);

				title = (TextViewExtended) itemView.findViewById(com.quaterex.investingCN.R.id.title);
				// Looked up in every setting layout, so the null checks in onBindViewHolder cover
				// layouts without a summary.
				summary = (TextViewExtended) itemView.findViewById(R.id.summary);
				mSwitch = (Switch) itemView.findViewById(R.id.CompoundButton);
				loader = (ProgressBar) itemView.findViewById(R.id.loading);
			}
		}
	}

}
