/*
 * Sets up the application process and holds app-wide settings for the screens. onCreate reads the
 * stored number format and quote colours, initialises Realm once, creates the notification groups
 * and channels, and registers with BackgroundManager so that the callbacks keep the static
 * AppUtils.isAppInBackground flag and the stored background time current. Most other methods are
 * thin readers and writers over the base class's preferences. Their keys are the private KEY_
 * constants or the text of string resources, and maps and portfolios are stored as Gson JSON.
 * Several methods only send an action intent through sendServiceAction, and a few build dialogs,
 * share choosers or popup measurements for an Activity.
 */
package com.quaterex.investing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.gson.reflect.TypeToken;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.enums.AlertFeedFilterEnum;
import com.quaterex.investing.data.enums.NotificationSignalTypesEnum;
import com.quaterex.investing.data.enums.PortfolioObject;
import com.quaterex.investing.data.enums.SavedItemsFilterEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.MigrationDB;
import com.quaterex.investing.data.service.PushHandlerService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.components.ShareBuilder;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.BackgroundManager;
import com.quaterex.investing.utilities.misc.HexColorValidator;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import timber.log.Timber;

/**
 * The application of the program (registered in the manifest). The state shared with the older
 * code is in {@link BaseInvestingApplication}; this class adds what only the program's screens use.
 */
public class InvestingApplication extends BaseInvestingApplication implements BackgroundManager.LifeCycleInterface {

    /**
     * Prefix for the saved-items filter switches: the filter's short value is appended, so each
     * filter gets its own boolean key, such as the prefix followed by its short value.
     */
    private static final String KEY_SAVED_ITEMS_FILTER = "pref_saved_items_filter_";
    /**
     * Holds the active portfolio as Gson JSON; logOut removes it together with the default
     * portfolio and the token expiry.
     */
    private static final String KEY_ACTIVE_PORTFOLIO = "pref_active_portfolio";
    private static final String KEY_NEW_PORTFOLIO = "pref_new_portfolio";
    private static final String KEY_PORTFOLIO_EDIT_CANCELED = "pref_portfolio_edit_canceled";
    private static final String KEY_SALE = "pref_sale_in_progress";
    private static final String KEY_FUNDS_COUNTRY = "pref_funds_country_id";
    private static final String KEY_INDICES_COUNTRY = "pref_indices_country_id";
    private static final String KEY_IPO_COUNTRIES = "pref_ipo_filter_countries";
    private static final String KEY_DIVIDEND_COUNTRIES = "pref_dividend_filter_countries";
    private static final String KEY_DEFAULT_ECONOMIC_COUNTRIES = "pref_default_economic_countries";
    /**
     * Read by getTokenExpiryTime, which gives 0 when nothing is stored; cleared on logOut.
     */
    private static final String KEY_TOKEN_EXPIRY = "pref_token_expiry";
    private static final String KEY_EMAIL_ALERT_DEFAULT = "pref_email_alert_default";
    /**
     * Written with the current time in milliseconds when the app goes to the background, and set
     * back to 0 by notifyActivityResumed. A non-zero value therefore means no resume has been
     * reported since the last move to the background.
     */
    private static final String KEY_BACKGROUND_TIME = "pref_background_time";
    private static final String KEY_WAITING_FOR_CODE = "pref_waiting_for_code";
    private static final String KEY_VERIFICATION_END = "pref_verification_end_time";
    private static final String KEY_AUTO_KILL_TIME = "pref_auto_kill_time";
    private static final String KEY_LAST_CRYPTO_POPUP = "pref_last_crypto_popup_time";
    private static final String KEY_LAST_MARKETS_SCREEN = "pref_last_markets_screen_id";
    private static final String KEY_LAST_NEWS_SCREEN = "pref_last_news_screen_id";
    private static final String KEY_REGISTRATION_CHECK = "pref_registration_check_time";
    /**
     * Stored as a string, not a long, so that the "-999" marker written by markSignInPromptShown
     * fits the same key.
     */
    private static final String KEY_SIGN_IN_PROMPT = "pref_sign_in_prompt_time";
    private static final String KEY_ICO_FILTER = "pref_ico_filter_enabled";
    private static final String KEY_SELECT_ALL_ICO = "pref_select_all_ico_categories";
    private static final String KEY_SAVED_ITEMS_TOAST = "pref_saved_items_toast_shown";
    private static final String KEY_CHART_TOAST = "pref_chart_toast_shown";
    private static final String KEY_ECONOMIC_ALERT_SHOWN = "pref_economic_alert_shown";
    private static final String KEY_EXTERNAL_IP = "pref_external_ip";
    /**
     * Holds the socket addresses joined with commas; getSocketUrls splits them again, so an
     * address must not itself contain a comma.
     */
    private static final String KEY_SOCKET_URLS = "pref_socket_urls";
    private static final String KEY_PREMARKET_POPUP_CLOSE = "pref_premarket_popup_close_time";
    private static final String KEY_POPULAR_MARKETS_ENTITY = "pref_popular_markets_entity";
    private static final String KEY_LANDING_PAGE = "pref_landing_page_key";
    private static final String KEY_LAST_LOGIN = "pref_last_login_time";
    private static final String KEY_SESSION_COOKIE = "pref_session_cookie";
    private static final String KEY_BROKER_RESTART = "pref_broker_trade_now_restart";
    private static final String KEY_USER_IDENTIFIER = "pref_user_identifier";
    private static final String KEY_BUTTON_LOADER = "pref_button_loader_enabled";
    private static final String KEY_PORTFOLIO_ALLOWED = "pref_portfolio_allowed";

    /** Price colours and blink colours of the quote cells (set from the metadata). */
    public int fontColorGreen;
    /**
     * All four colours are reassigned together by readQuoteColors; call it again after the stored
     * colour strings change.
     */
    public int fontColorRed;
    public int blinkColorGreen;
    public int blinkColorRed;
    /** "us" or "eu" number format, as the server's numeric_format setting gives it. */
    public String numericFormat = "us";
    public int mTimeZoneID = -1;

    /**
     * Instance flag of the single Application object, read and written only inside the
     * synchronized ensureRealmInitialized, so Realm.init runs at most once per process.
     */
    private boolean realmInitialized;

    /**
     * Kept private: getPrevLogs hands out a copy and setPrevLogs stores a copy, so callers cannot
     * change this list in place.
     */
    private List<String> prevLogs = new ArrayList<>();

    @Override
    public void onCreate() {
        // Runs the base class's startup before this class reads any stored value.
        super.onCreate();
        // Falls back to "us" when no numericFormat value has been stored yet.
        numericFormat = getPrefString("numericFormat", "us");
        readQuoteColors();
        ensureRealmInitialized();
        // Channels are created at startup, before PushHandlerService can post on them.
        createNotificationChannels();
        // In the background until an activity shows.
        AppUtils.isAppInBackground = true;
        // Registering after the flag is set means the first foreground callback, not a race with
        // this line, decides the value.
        BackgroundManager.get(this).registerListener(this);
    }

    @Override
    public void onAppReachedTimeout() {
    }

    @Override
    public void onBecameForeground() {
        AppUtils.isAppInBackground = false;
    }

    @Override
    public void onBecameBackground() {
        AppUtils.isAppInBackground = true;
        // The time is taken when the move happens, so a later reader can measure how long the app
        // stayed out of view.
        setBackgroundTime(System.currentTimeMillis());
    }

    /**
     * The groups and channels PushHandlerService posts on and checks before it shows a push (SDK 26 and up): the
     * user turns a kind of push off by turning its channel or group off.
     */
    private void createNotificationChannels() {
        // Notification channels and groups exist only from API 26 on; on older devices nothing is
        // created.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return;
        }
        android.app.NotificationManager manager = getSystemService(android.app.NotificationManager.class);
        // Each row is a group id and its localized title.
        String[][] groups = {
                {PushHandlerService.GENERAL_GROUP_ID, getString(R.string.notification_group_general)},
                {PushHandlerService.ALERTS_GROUP_ID, getString(R.string.notification_group_alerts)},
                {PushHandlerService.WATCHLIST_GROUP_ID, getString(R.string.notification_group_watchlist)}};
        // Groups are created first, so the group id in the third column of each channel row names
        // a group that already exists.
        for (String[] group : groups) {
            manager.createNotificationChannelGroup(new android.app.NotificationChannelGroup(group[0], group[1]));
        }
        // Each row is a channel id, its localized name and the id of its group. Every channel
        // starts at default importance.
        String[][] channels = {
                {PushHandlerService.GENERAL_NEWS_ID, getString(R.string.notification_channel_news), PushHandlerService.GENERAL_GROUP_ID},
                {PushHandlerService.GENERAL_ECONOMIC_ID, getString(R.string.notification_channel_economic), PushHandlerService.GENERAL_GROUP_ID},
                {PushHandlerService.EARNING_REPORTS_ID, getString(R.string.notification_channel_earnings), PushHandlerService.GENERAL_GROUP_ID},
                {PushHandlerService.INSTRUMENT_ALERT_ID, getString(R.string.notification_channel_instrument_alerts), PushHandlerService.ALERTS_GROUP_ID},
                {PushHandlerService.ECONOMIC_ALERT_ID, getString(R.string.notification_channel_economic_alerts), PushHandlerService.ALERTS_GROUP_ID},
                {PushHandlerService.AUTHOR_ALERT_ID, getString(R.string.notification_channel_author_alerts), PushHandlerService.ALERTS_GROUP_ID},
                {PushHandlerService.WEBINARS_ALERT_ID, getString(R.string.notification_channel_webinar_alerts), PushHandlerService.ALERTS_GROUP_ID},
                {PushHandlerService.WATCHLIST_ALERT_ID, getString(R.string.notification_channel_watchlist_alerts), PushHandlerService.WATCHLIST_GROUP_ID}};
        // Android keeps the user's settings for a channel id that already exists and only updates
        // its name, so repeating this at every start does not undo a channel the user turned off.
        for (String[] channel : channels) {
            android.app.NotificationChannel created = new android.app.NotificationChannel(channel[0], channel[1],
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);
            created.setGroup(channel[2]);
            manager.createNotificationChannel(created);
        }
    }

    /** Takes the price and blink colours the metadata's zmq settings stored. */
    public void readQuoteColors() {
        // Each colour string comes from preferences with a null default, so a missing setting
        // passes null to HexColorValidator.parseColor.
        fontColorGreen = HexColorValidator.parseColor(getPrefString("font_color_green", null));
        fontColorRed = HexColorValidator.parseColor(getPrefString("font_color_red", null));
        blinkColorGreen = HexColorValidator.parseColor(getPrefString("blink_color_green", null));
        blinkColorRed = HexColorValidator.parseColor(getPrefString("blink_color_red", null));
    }

    /** Realm is set up (init with the default configuration) once per process. */
    public synchronized void ensureRealmInitialized() {
        // The flag together with the synchronized modifier makes concurrent first calls initialise
        // Realm only once.
        if (!realmInitialized) {
            Realm.init(this);
            // MigrationDB rebuilds the schema from the model classes when the app's version rises
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(AppUtils.getAppVersionCode(this))
                    .migration(new MigrationDB()).build());
            realmInitialized = true;
        }
    }

    /**
     * resId names a string resource whose text is the preference key, so a translated or renamed
     * resource moves the stored value to another key.
     */
    public float getFloatPref(int resId, float defValue) {
        return getPreferences().getFloat(getString(resId), defValue);
    }

    public void setFloatPref(int resId, float value) {
        getPreferences().edit().putFloat(getString(resId), value).apply();
    }

    /**
     * Reads a JSON object of string to string. No stored value, or JSON that Gson parses to null
     * such as "null", gives a new empty HashMap, so callers always get a map they can write to.
     */
    public Map<String, String> getPrefMap(int resId) {
        String json = getPrefString(resId, null);
        Map<String, String> map = json != null
                ? gson.<Map<String, String>>fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType())
                : null;
        return map != null ? map : new HashMap<>();
    }

    /** Adds the value to the signed-in user's entry of the stored map (the user's values, comma-separated). */
    public void putToPrefMap(int resId, String value) {
        // Read, modify, write: the whole map is loaded, one entry changed and the whole map stored
        // again, so two writers at once can lose an update.
        Map<String, String> map = getPrefMap(resId);
        // The user id is read directly from the stored user details, so call this only while a
        // user's details are stored.
        String userId = getUserDetails().userId;
        // Appends with a comma: with {"42":"a"} and value "b" for user 42 the entry becomes "a,b";
        // a user with no entry gets just "b". Repeated values are appended again.
        map.put(userId, map.get(userId) == null ? value : map.get(userId) + "," + value);
        setStringPrefRes(resId, gson.toJson(map));
    }

    /** Breaking news, economic events, earnings reports, watchlist alerts (in that order). */
    public void setNotificationSettings(boolean[] settings) {
        // settings needs at least four entries in the order documented above; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        setBoolPref(R.string.pref_notification_is_show_breaking_news, settings[0]);
        setBoolPref(R.string.pref_notification_is_show_economic_events, settings[1]);
        setBoolPref(R.string.pref_notification_is_show_earnings_reports, settings[2]);
        setBoolPref(R.string.pref_notification_is_show_watchlist_alerts, settings[3]);
    }

    public boolean isLightTheme() {
        return !isDarkTheme();
    }

    public void setSignalEnabled(NotificationSignalTypesEnum signal, boolean enabled) {
        // The key is SIGNAL_PREFIX plus the enum constant's name, so renaming a constant makes its
        // stored switch read as missing.
        getPreferences().edit().putBoolean(SIGNAL_PREFIX + signal.name(), enabled).apply();
    }

    /** The filter switches of the alerts feed screen; all on until one is turned off. */
    public boolean isAlertFeedFilterOn(AlertFeedFilterEnum filter) {
        // Each switch defaults to true when it has never been stored.
        switch (filter) {
            case INSTRUMENT_ALERT:
                return getBooleanPref(R.string.alert_feed_filter_instrument, true);
            case EVENT_ALERT:
                return getBooleanPref(R.string.alert_feed_filter_economic_event, true);
            case ANALYSIS_EVENT:
                return getBooleanPref(R.string.alert_feed_filter_analysis, true);
            case EARNINGS_EVENT:
                return getBooleanPref(R.string.alert_feed_filter_earnings, true);
            case WEBINARS_ALERT:
                return getBooleanPref(R.string.alert_feed_filter_webinars, true);
        }
        // Reached by any enum value without a case above, which then counts as on.
        return true;
    }

    /** Unread alerts-feed items. */
    public int getAlertsFeedCounter() {
        return getIntPref(KEY_ALERTS_FEED_COUNTER, 0);
    }

    public boolean isAlertsFeedEnabled() {
        // The feed is offered when a stored flag says it has items or when a user is signed in,
        // whichever is true.
        return getPreferences().getBoolean(KEY_ALERT_FEED_HAS_ITEMS, false) || isLoggedIn();
    }

    public boolean isSavedItemsFilterChecked(SavedItemsFilterEnum filter) {
        // Defaults to checked. Two filters that share a short value would share one switch.
        return getPreferences().getBoolean(KEY_SAVED_ITEMS_FILTER + filter.getShortVal(), true);
    }

    public void setSavedItemsFilterChecked(SavedItemsFilterEnum filter, boolean checked) {
        getPreferences().edit().putBoolean(KEY_SAVED_ITEMS_FILTER + filter.getShortVal(), checked).apply();
    }

    public void registerAmazonPush() {
        sendServiceAction(new Intent("com.quaterex.investing.ACTION_UPDATE_USER_REGISTRATION"));
    }

    public void showToast(View view, CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks a guest to sign in: a dialog with the title, the text and the texts of textsRes (all
     * metadata terms). Its button opens sign-in (sign-up when isSignUp), inside the tablet menu on
     * the tablet activity, carrying the source and the extras: each pair is an extra, except a
     * pair whose value is "SET_ACTION", whose key becomes the intent action.
     *
     * @return the dialog, already shown
     */
    public Dialog showSignInPopup(Activity activity, MetaDataHelper meta, boolean isSignUp, String source,
                                  List<? extends Pair<String, ?>> extras, int titleRes, int buttonRes, String text, int[] textsRes) {
        // Builds the message from the plain text followed by each term. A newline is added only
        // when something precedes it, so a null text with two terms gives "Term1\nTerm2" with no
        // leading blank line.
        StringBuilder message = new StringBuilder(text != null ? text : "");
        if (textsRes != null) {
            for (int textRes : textsRes) {
                if (message.length() > 0) {
                    message.append("\n");
                }
                message.append(meta.getTerm(textRes));
            }
        }
        // The Holo dialog theme follows the app's dark or light setting through the
        // ContextThemeWrapper around the activity.
        int dialogTheme = isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, dialogTheme))
                .setTitle(meta.getTerm(titleRes))
                .setMessage(message.toString())
                .setPositiveButton(meta.getTerm(buttonRes), (d, which) -> {
                    // The dialog is dismissed before navigating, so it does not stay over the
                    // sign-in screen or fragment.
                    d.dismiss();
                    Intent intent = new Intent(activity, SignInOutActivity.class);
                    intent.putExtra(IntentConsts.SIGN_UP, isSignUp);
                    intent.putExtra(IntentConsts.FROM_ACTION, source);
                    if (extras != null) {
                        for (Pair<String, ?> extra : extras) {
                            // The SET_ACTION marker is checked before the type checks, so a pair
                            // whose value is the marker string becomes the intent's action and is
                            // never added as an extra.
                            if (IntentConsts.SET_ACTION.equals(extra.second)) {
                                intent.setAction(extra.first);
                            } else if (extra.second instanceof Long) {
                                intent.putExtra(extra.first, (long) (Long) extra.second);
                            } else if (extra.second instanceof Integer) {
                                intent.putExtra(extra.first, (int) (Integer) extra.second);
                            } else if (extra.second instanceof Boolean) {
                                intent.putExtra(extra.first, (boolean) (Boolean) extra.second);
                            } else if (extra.second != null) {
                                intent.putExtra(extra.first, extra.second.toString());
                            }
                        }
                    }
                    // On the tablet activity the login fragment receives only the extras bundle;
                    // an action set by a SET_ACTION pair is not part of that bundle.
                    if (activity instanceof LiveActivityTablet) {
                        ((LiveActivityTablet) activity).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, intent.getExtras());
                    } else {
                        activity.startActivity(intent);
                    }
                })
                .create();
        // Shown before it is returned, so the caller can keep the reference and dismiss the dialog
        // later.
        dialog.show();
        return dialog;
    }

    /**
     * Shares a text through the share chooser: the subject, the body and the link after it; the
     * chooser title is the share-app term. withAppLink adds the app's invitation text.
     */
    public void showShareChooser(String body, String subject, String link, Activity activity, MetaDataHelper meta, boolean withAppLink) {
        // A null body counts as empty, and the link goes on its own line only when present. Body
        // "B" with link "L" gives "B\nL"; both null gives "".
        String text = (body != null ? body : "") + (link != null ? "\n" + link : "");
        if (withAppLink) {
            // The invitation term is appended on a new line after the body and the link.
            text += "\n" + meta.getTerm(R.string.settings_share_app_email_text);
        }
        ShareBuilder.with(activity)
                .setTitle(subject)
                .setBody(text)
                .setShareDialogTitle(meta.getTerm(R.string.settings_share_app))
                .share();
    }

    /** The section to open when the intent names none: the last one shown (setCurrentEntityType), else 1. */
    public int getLastMmt(MetaDataHelper meta) {
        // Defaults to 1 when no section has been stored yet.
        return getIntPref(KEY_CURRENT_ENTITY, 1);
    }

    /** Offers the app to friends: the share chooser with the edition's invitation text. */
    public void shareApp(MetaDataHelper meta, Activity activity) {
        // Uses the same chooser title term as showShareChooser, with the invitation term as the
        // whole body.
        ShareBuilder.with(activity)
                .setTitle(meta.getTerm(R.string.share_app_email_title))
                .setBody(meta.getTerm(R.string.settings_share_app_email_text))
                .setShareDialogTitle(meta.getTerm(R.string.settings_share_app))
                .share();
    }

    /** The text cut to at most maxLength characters, with "..." when it was cut. */
    public String shortenText(String text, int maxLength) {
        // Null, or text not longer than maxLength, is returned unchanged. A negative maxLength
        // with non-null text makes substring throw.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // The suffix is added beyond the limit: "abcdef" with maxLength 3 gives "abc...", six
        // characters.
        return text.substring(0, maxLength) + "...";
    }

    /** Width (px) of the widest item of the adapter, for sizing a popup list. */
    public int measureContentWidth(ListAdapter adapter) {
        // The FrameLayout only serves as the parent argument for getView so that items can build
        // their layout params; it is never attached to a window.
        ViewGroup parent = new FrameLayout(this);
        int width = 0;
        View itemView = null;
        int itemType = 0;
        // UNSPECIFIED lets each item report its natural width, with no limit from a parent.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            int type = adapter.getItemViewType(i);
            // A convertView is reused only among items of the same view type. When the type
            // changes the old view is dropped, because an adapter expects a convertView of the
            // type it asks for.
            if (type != itemType) {
                itemType = type;
                itemView = null;
            }
            // Reusing itemView means only one view per run of same-type items is inflated. The
            // width kept is the largest measured so far, and an empty adapter gives 0.
            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(measureSpec, measureSpec);
            width = Math.max(width, itemView.getMeasuredWidth());
        }
        return width;
    }

    /** Height (px) of all items of the adapter stacked. */
    public int getPopupHeight(ListAdapter adapter) {
        ViewGroup parent = new FrameLayout(this);
        int height = 0;
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so each item is built anew; the cost grows with the item
            // count, and an empty adapter gives 0.
            View itemView = adapter.getView(i, null, parent);
            itemView.measure(measureSpec, measureSpec);
            height += itemView.getMeasuredHeight();
        }
        return height;
    }

    /** Signs out: forgets the user, the token and the per-user portfolios. */
    public void logOut() {
        // The user goes first. The landing portfolio is removed separately because its key is the
        // text of a string resource, not one of the constants below.
        setUser(null);
        removePref(R.string.pref_portfolio_landing_key);
        getPreferences().edit()
                .remove(KEY_DEFAULT_PORTFOLIO)
                .remove(KEY_ACTIVE_PORTFOLIO)
                .remove(KEY_TOKEN_EXPIRY)
                .apply();
    }

    public long getTokenExpiryTime() {
        return getPreferences().getLong(KEY_TOKEN_EXPIRY, 0L);
    }

    public boolean hasSavedCredentials() {
        return getUserDetails() != null;
    }

    public boolean isAccountPresent() {
        return !getUserEmails().isEmpty();
    }

    public void updateUserData() {
        sendServiceAction(new Intent("com.quaterex.investing.ACTION_UPDATE_USER_REGISTRATION"));
    }

    public void onSignInCompleted() {
        // The flag is stored before the service request, so the pending request is recorded even
        // if the service handles it later.
        setBoolPref(R.string.pref_should_request_saved_articles, true);
        requestSavedArticles();
    }

    public void onUserRegistered() {
        setBoolPref(R.string.pref_should_send_update_registration, true);
    }

    /** The mandatory sign-up screen stored its plan and stage: ask for the login stage next time. */
    public void onRegistrationStageSaved() {
        setBoolPref(R.string.pref_should_request_login_stage_on_next_request, true);
    }

    /** The edition's metadata skips the mandatory sign-up stage. */
    public boolean isLoginStageSkipped() {
        return isSettingOn("login_stage_skipped");
    }

    /** The edition's metadata blocks the mandatory sign-up stage. */
    public boolean isLoginStageBlocked() {
        return isSettingOn("login_stage_blocked");
    }

    /** Sign-in is offered unless the edition's metadata turns it off. */
    public boolean isLoginEnabled() {
        // Only the exact text "false" turns sign-in off, so a missing setting leaves it on;
        // isSettingOn works the other way round, treating a missing setting as off.
        return !"false".equals(MetaDataHelper.getInstance(this).getSetting("login_enabled"));
    }

    /** A setting of the edition's metadata that reads "true"; false when the metadata lacks it. */
    private boolean isSettingOn(String key) {
        return "true".equals(MetaDataHelper.getInstance(this).getSetting(key));
    }

    public boolean shouldSkipConfirmation() {
        return isLoggedIn();
    }

    public void setWaitingForCode(boolean waiting) {
        getPreferences().edit().putBoolean(KEY_WAITING_FOR_CODE, waiting).apply();
    }

    public long getVerificationEndTime() {
        return getPreferences().getLong(KEY_VERIFICATION_END, 0L);
    }

    public void setVerificationEndTime(long endTime) {
        putPrefLong(KEY_VERIFICATION_END, endTime);
    }

    public String getSignInPromptTime() {
        // With nothing stored, the current time is returned as a decimal string but not saved, so
        // each such call gives a newer value.
        return getPrefString(KEY_SIGN_IN_PROMPT, String.valueOf(System.currentTimeMillis()));
    }

    public void setSignInPromptTime(String time) {
        setStringPrefRes(KEY_SIGN_IN_PROMPT, time);
    }

    /** Once the prompt was shown it is not shown again ("-999"). */
    public void markSignInPromptShown() {
        // The marker replaces the stored time, so a reader of getSignInPromptTime gets "-999" from
        // then on.
        setStringPrefRes(KEY_SIGN_IN_PROMPT, "-999");
    }

    public void setLastLoginTime(long time) {
        putPrefLong(KEY_LAST_LOGIN, time);
    }

    public void setUserIdentifier(String identifier) {
        setStringPrefRes(KEY_USER_IDENTIFIER, identifier);
    }

    public void setSessionCookie(String cookie) {
        setStringPrefRes(KEY_SESSION_COOKIE, cookie);
    }

    /** The user has agreed to the terms the metadata holds now. */
    public boolean isConsentUpdated() {
        // The metadata term holds the current terms hash; AppUtils.isTermsChanged compares it with
        // what the user agreed to.
        return !AppUtils.isTermsChanged(this, MetaDataHelper.getInstance(this).getTerm(R.string.terms_md5));
    }

    public long getAdsFreeExpiry() {
        return getPreferences().getLong(KEY_ADFREE_EXPIRATION, 0L);
    }

    public void setPurchaseExpDate(long date) {
        putPrefLong(KEY_PURCHASE_EXP_DATE, date);
    }

    public void uploadPurchaseInfo() {
        sendServiceAction(new Intent("com.quaterex.investing.ACTION_UPLOAD_PURCHASE_INFO"));
    }

    /** Whether Google Play services are installed on the device. */
    public boolean isGooglePlayServicesAvailable2() {
        // getPackageInfo throws NameNotFoundException when the package is not installed. An
        // installed but disabled or outdated package still counts as available here.
        try {
            getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean shouldHideGoogleSignIn() {
        return !isGooglePlayServicesAvailable2();
    }

    public boolean isSaleInProgress() {
        return getPreferences().getBoolean(KEY_SALE, false);
    }

    public void setSaleInProgress(boolean sale) {
        getPreferences().edit().putBoolean(KEY_SALE, sale).apply();
    }

    public boolean shouldShowPurchasePopup() {
        // The popup needs the stored flag and also the absence of the ads-free state; either one
        // failing hides it.
        return getPreferences().getBoolean(KEY_SHOW_PURCHASE_POPUP, false) && !isAdsFree();
    }

    /** The edition's metadata asks for the older purchase screen. */
    public boolean shouldShowOldPurchaseScreen() {
        return isSettingOn("old_purchase_screen");
    }

    public String getAdRefreshInterval() {
        // Returned as a string, with "0" when no value has been stored.
        return getPrefString(KEY_RETRY_MILLIS, "0");
    }

    /** The targeting every ad request of the app carries: the user's language edition. */
    public void addAdTargeting(PublisherAdRequest.Builder builder) {
        // The targeting value is the language id written as a decimal string.
        builder.addCustomTargeting("Lang_ID", String.valueOf(getLanguageId()));
    }

    public boolean isAdEventsTrackingEnabled() {
        return isDfpLogsEnabled();
    }

    public boolean isNativeAdShown() {
        return shouldShowAd("native");
    }

    public boolean isOutbrainDisabled() {
        return isAdsFree();
    }

    public void incrementPromotionScreenViews() {
        // The view count and the time of the latest view are updated together, so the timestamp
        // always belongs to the last increment.
        setIntPrefRes(R.string.pref_promotion_seen_count, getIntPref(R.string.pref_promotion_seen_count, 0) + 1);
        putPrefLong(R.string.pref_promotion_seen_timestamp, System.currentTimeMillis());
    }

    public void initLogger() {
        // Planting only when no tree exists keeps repeated calls from logging every message twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    public void logEvent(Context context, String event, Bundle params) {
        Timber.d("%s %s", event, params);
        // Each event is also appended to adRequestLog as the current epoch milliseconds, a space
        // and the event name.
        adRequestLog.add(System.currentTimeMillis() + " " + event);
    }

    public List<String> getPrevLogs() {
        return new ArrayList<>(prevLogs);
    }

    public void setPrevLogs(List<String> logs) {
        // A null list becomes an empty one, so getPrevLogs never returns null.
        prevLogs = logs != null ? new ArrayList<>(logs) : new ArrayList<>();
    }

    public boolean isRateUsEnabled() {
        // Both conditions must hold: the dialog is requested and the user has not chosen never to
        // see it again.
        return getBooleanPref(R.string.pref_show_rate_us_dialog, false)
                && !getBooleanPref(R.string.pref_rateus_never_show_again, false);
    }

    public void setShowRateUs(boolean show) {
        setBoolPref(R.string.pref_show_rate_us_dialog, show);
    }

    public PortfolioObject getLandingPortfolio() {
        return readPortfolio(getString(R.string.pref_portfolio_landing_key));
    }

    public void setLandingPortfolio(PortfolioObject portfolio) {
        writePortfolio(getString(R.string.pref_portfolio_landing_key), portfolio);
    }

    public PortfolioObject getDefaultPortfolio() {
        return readPortfolio(KEY_DEFAULT_PORTFOLIO);
    }

    public PortfolioObject getActivePortfolio() {
        return readPortfolio(KEY_ACTIVE_PORTFOLIO);
    }

    public void setPortfolio(PortfolioObject portfolio) {
        writePortfolio(KEY_ACTIVE_PORTFOLIO, portfolio);
    }

    public PortfolioObject getNewPortfolio() {
        return readPortfolio(KEY_NEW_PORTFOLIO);
    }

    public void setNewPortfolio(PortfolioObject portfolio) {
        writePortfolio(KEY_NEW_PORTFOLIO, portfolio);
    }

    /**
     * Gives null when the key holds no JSON.
     */
    private PortfolioObject readPortfolio(String key) {
        String json = getPrefString(key, null);
        return json != null ? gson.fromJson(json, PortfolioObject.class) : null;
    }

    private void writePortfolio(String key, PortfolioObject portfolio) {
        // A null portfolio removes the key, so readPortfolio later returns null and no "null" JSON
        // is ever stored.
        if (portfolio == null) {
            getPreferences().edit().remove(key).apply();
        } else {
            setStringPrefRes(key, gson.toJson(portfolio));
        }
    }

    public void setPortfolioEditCanceled(boolean canceled) {
        getPreferences().edit().putBoolean(KEY_PORTFOLIO_EDIT_CANCELED, canceled).apply();
    }

    public boolean isPortfolioAllowed() {
        return getPreferences().getBoolean(KEY_PORTFOLIO_ALLOWED, true);
    }

    public void setWidgetPortfolioId(String portfolioId) {
        setStringPrefRes(KEY_WIDGET_PORTFOLIO, portfolioId);
    }

    /** Asks the service to refresh the widget values (and the widget ids when given). */
    public void updateWidgets(boolean refreshValues) {
        // With no widget placed, no service request is sent at all.
        if (getWidgetId() == null) {
            return;
        }
        // true asks the service to refresh the widget's values; false asks it to refresh the
        // widget ids.
        sendServiceAction(new Intent(refreshValues
                ? "com.quaterex.investing.ACTION_UPDATE_WIDGET_VALUES"
                : "com.quaterex.investing.ACTION_UPDATE_WIDGET_IDS"));
    }

    public int getFundsCountryId() {
        // -1 means no country has been chosen.
        return getIntPref(KEY_FUNDS_COUNTRY, -1);
    }

    public void setFundsCountryId(int countryId) {
        setIntPrefRes(KEY_FUNDS_COUNTRY, countryId);
    }

    public int getIndicesCountryId() {
        return getIntPref(KEY_INDICES_COUNTRY, -1);
    }

    public void setIndicesCountryId(int countryId) {
        setIntPrefRes(KEY_INDICES_COUNTRY, countryId);
    }

    public int getStockScreenerCountry() {
        return getIntPref(KEY_SCREENER_COUNTRY, -1);
    }

    /** Comma-separated ids of the market countries (from the metadata). */
    public String getMarketsIds() {
        return getPrefString(KEY_MARKET_COUNTRIES, "");
    }

    /** Comma-separated ids of the popular countries (from the metadata). */
    public String getPopularMarkets() {
        return getPrefString(KEY_POPULAR_COUNTRIES, "");
    }

    public void setPopularMarkets(int entityType) {
        setIntPrefRes(KEY_POPULAR_MARKETS_ENTITY, entityType);
    }

    public void setEconomicImportancesFilter(Set<Integer> importances) {
        putIntSet(getString(R.string.pref_filter_importance_key), importances);
    }

    public Set<Integer> getHolidaysCountriesFilter() {
        // When no holiday countries are stored, the economic calendar's country filter is used
        // instead, read again on every call.
        return getIntSet(KEY_HOLIDAYS_COUNTRIES, getEconomicCountriesFilter());
    }

    public void setHolidaysCountriesFilter(Set<Integer> countries) {
        putIntSet(KEY_HOLIDAYS_COUNTRIES, countries);
    }

    public void setEarningsImportancesFilter(Set<Integer> importances) {
        putIntSet(getString(R.string.pref_earnings_filter_importance_key), importances);
    }

    public Set<Integer> getIpoCountriesFilter() {
        // Falls back to the default IPO countries, which are themselves empty when unset.
        return getIntSet(KEY_IPO_COUNTRIES, getIpoDefaultCountries());
    }

    public void setIpoCountriesFilter(Set<Integer> countries) {
        putIntSet(KEY_IPO_COUNTRIES, countries);
    }

    public Set<Integer> getIpoDefaultCountries() {
        return getIntSet(KEY_DEFAULT_IPO_COUNTRIES, new HashSet<>());
    }

    public Set<Integer> getDividendCountriesFilter() {
        // Dividends fall back to the default earnings countries, not to a dividend-specific
        // default.
        return getIntSet(KEY_DIVIDEND_COUNTRIES, getDefaultEarningsCountries());
    }

    public void setDividendCountriesFilter(Set<Integer> countries) {
        putIntSet(KEY_DIVIDEND_COUNTRIES, countries);
    }

    public Set<Integer> getDefaultCountriesSet() {
        return getIntSet(KEY_DEFAULT_ECONOMIC_COUNTRIES, new HashSet<>());
    }

    public void setDefaultCountriesSet(Set<Integer> countries) {
        putIntSet(KEY_DEFAULT_ECONOMIC_COUNTRIES, countries);
    }

    public Set<Integer> getDefaultEarningsCountries() {
        return getIntSet(KEY_DEFAULT_EARNINGS_COUNTRIES, new HashSet<>());
    }

    public boolean isFilterOn() {
        // Inverted on purpose: the economic filter counts as on only after the "default filter"
        // preference is set to false, and that preference starts as true.
        return !getBooleanPref(R.string.pref_economic_filter_default, true);
    }

    public boolean isIcoFilterApplied() {
        return getPreferences().getBoolean(KEY_ICO_FILTER, false);
    }

    public void setIcoFilterEnabled(boolean enabled) {
        getPreferences().edit().putBoolean(KEY_ICO_FILTER, enabled).apply();
    }

    public boolean hasIcoCategoryFilter() {
        // A category filter applies only when the ICO filter is on and not every category is
        // selected; a fresh install has select-all true.
        return isIcoFilterApplied() && !shouldSelectAllIcoCategories();
    }

    public boolean shouldSelectAllIcoCategories() {
        return getPreferences().getBoolean(KEY_SELECT_ALL_ICO, true);
    }

    public void setShouldSelectAllIcoCategories(boolean selectAll) {
        getPreferences().edit().putBoolean(KEY_SELECT_ALL_ICO, selectAll).apply();
    }

    public boolean isEmailAlertDefault() {
        return getPreferences().getBoolean(KEY_EMAIL_ALERT_DEFAULT, false);
    }

    public void setEmailAlertsEnabled(boolean enabled) {
        getPreferences().edit().putBoolean(KEY_EMAIL_ALERT_DEFAULT, enabled).apply();
    }

    /** Settings "app type": the landscape (tablet) layout, the default, or the portrait one. */
    public boolean isLandscapeMode() {
        // Any stored value other than "landscape" means portrait, and a missing value means
        // landscape.
        return getPrefString(R.string.app_type, "landscape").equals("landscape");
    }

    /** Stores the settings' "app type": true = the portrait layout, false = the landscape (tablet) layout. */
    public void setAppType(boolean portrait) {
        // The stored strings are exactly those isLandscapeMode compares against.
        setStringPrefRes(R.string.app_type, portrait ? "portrait" : "landscape");
    }

    public long getBackgroundTime() {
        return getPreferences().getLong(KEY_BACKGROUND_TIME, 0L);
    }

    public void setBackgroundTime(long time) {
        putPrefLong(KEY_BACKGROUND_TIME, time);
    }

    public long getLastSessionTimestamp() {
        return getPreferences().getLong(KEY_LAST_SESSION, 0L);
    }

    public void setSessionCounter(int counter) {
        setIntPrefRes(KEY_SESSION_COUNTER, counter);
    }

    public int getAutoKillTime() {
        return getIntPref(KEY_AUTO_KILL_TIME, -1);
    }

    public void setAutoKillTime(int time) {
        setIntPrefRes(KEY_AUTO_KILL_TIME, time);
    }

    public long getLastCryptoPopupTime() {
        return getPreferences().getLong(KEY_LAST_CRYPTO_POPUP, 0L);
    }

    public void setLastCryptoPopupTime(long time) {
        putPrefLong(KEY_LAST_CRYPTO_POPUP, time);
    }

    public int getLastMarketsScreenId() {
        return getIntPref(KEY_LAST_MARKETS_SCREEN, -1);
    }

    public void setLastMarketsScreenId(int screenId) {
        setIntPrefRes(KEY_LAST_MARKETS_SCREEN, screenId);
    }

    public int getLastScreen() {
        return getIntPref(KEY_LAST_NEWS_SCREEN, -1);
    }

    public void setLastScreen(int screenId) {
        setIntPrefRes(KEY_LAST_NEWS_SCREEN, screenId);
    }

    public long getLastRegistrationCheckTimestamp() {
        return getPreferences().getLong(KEY_REGISTRATION_CHECK, 0L);
    }

    public void setRegistrationCheckTime() {
        putPrefLong(KEY_REGISTRATION_CHECK, System.currentTimeMillis());
    }

    public void setPremarketPopupCloseTime(long time) {
        putPrefLong(KEY_PREMARKET_POPUP_CLOSE, time);
    }

    public boolean isSavedItemsToastShown() {
        return getPreferences().getBoolean(KEY_SAVED_ITEMS_TOAST, false);
    }

    public void setSavedItemsToastShown() {
        getPreferences().edit().putBoolean(KEY_SAVED_ITEMS_TOAST, true).apply();
    }

    public boolean isChartToastShown() {
        return getPreferences().getBoolean(KEY_CHART_TOAST, false);
    }

    public void setChartToastShown() {
        getPreferences().edit().putBoolean(KEY_CHART_TOAST, true).apply();
    }

    public boolean isEconomicAlertShown() {
        return getPreferences().getBoolean(KEY_ECONOMIC_ALERT_SHOWN, false);
    }

    public void setEconomicAlertShown(boolean shown) {
        getPreferences().edit().putBoolean(KEY_ECONOMIC_ALERT_SHOWN, shown).apply();
    }

    public void setLandingPageKey(String key) {
        setStringPrefRes(KEY_LANDING_PAGE, key);
    }

    public void setBrokerTradeNowRestart(boolean restart) {
        getPreferences().edit().putBoolean(KEY_BROKER_RESTART, restart).apply();
    }

    public boolean isLargeFontSize() {
        // Only a size above the 17.5 default counts as large; a size equal to the default does
        // not.
        return getFloatPref(R.string.pref_article_content_size, 17.5f) > 17.5f;
    }

    /** Buttons show a loader in place of their label while a request runs, when enabled. */
    public boolean isButtonLoaderEnabled() {
        return getPreferences().getBoolean(KEY_BUTTON_LOADER, false);
    }

    public String getMetadataVersion() {
        return getPrefString(R.string.pref_metadata_version, "0");
    }

    public String getIframeData() {
        return getPrefString(R.string.pref_iframe_text, "");
    }

    /** Offset of the device time zone from UTC, in milliseconds. */
    public int getTimezoneOffset() {
        // Includes daylight saving time in force at this moment; a zone two hours east of UTC
        // gives 7200000.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** Quotes older than this moment (ms) count as stale: one day back. */
    public long getCurrentTimeThreshold() {
        // 24 * 60 * 60 * 1000 is 86400000 ms; the L on the first factor keeps the arithmetic in
        // long.
        return System.currentTimeMillis() - 24L * 60 * 60 * 1000;
    }

    public String getSecurityToken() {
        User user = getUserDetails();
        // Falls back to the Android id when no user is stored or the user's token is empty.
        return user != null && !TextUtils.isEmpty(user.token) ? user.token : getAndroidId();
    }

    public String getAppVersion() {
        return AppUtils.getAppVersion(this);
    }

    public void setExternalIp(String ip) {
        setStringPrefRes(KEY_EXTERNAL_IP, ip);
    }

    public void setSocketUrls(String[] urls) {
        // A null array stores null, which getSocketUrls then reads as no addresses.
        setStringPrefRes(KEY_SOCKET_URLS, urls != null ? TextUtils.join(",", urls) : null);
    }

    /** The socket addresses the server gave last (none before the first answer). */
    public String[] getSocketUrls() {
        String urls = getPrefString(KEY_SOCKET_URLS, null);
        // Missing or empty text gives an empty array, and "a,b" gives {"a","b"}; split drops
        // trailing empty strings, so "a," gives {"a"}.
        return TextUtils.isEmpty(urls) ? new String[0] : urls.split(",");
    }

    public void requestSavedArticles() {
        sendServiceAction(new Intent("com.quaterex.investing.ACTION_GET_SAVED_ITEMS"));
    }

    public void requestMissingArticle(int entityType, long articleId, int langId, Bundle extras) {
        Intent intent = new Intent("com.quaterex.investing.ACTION_HANDLE_GET_MISSING_ARTICLE");
        intent.putExtra("mmt", entityType);
        intent.putExtra(IntentConsts.id, articleId);
        intent.putExtra("lang_id", langId);
        if (extras != null) {
            // The extras are added after the fixed keys, so an extra with the same name, such as
            // "mmt", replaces the value set above.
            intent.putExtras(extras);
        }
        sendServiceAction(intent);
    }

    public void updateAnalyticsUserProperties() {
        // The isDebug field simply follows the analytics-logs setting at the time of the call.
        isDebug = isAnalyticsLogsEnabled();
    }

    public void notifyActivityResumed() {
        // Clearing the background time marks the app as being in front again; onBecameBackground
        // stores a new time when it next leaves.
        setBackgroundTime(0L);
    }

}
