/*
 * Holds the app's settings and account, language, theme, purchase and widget state in the default
 * SharedPreferences, mostly as typed getter and setter pairs keyed by plain strings or by string
 * resources. Each resource-id overload resolves its key with getString and then delegates to the
 * String-key overload, so both forms reach the same entry. Structured values such as users,
 * portfolios, lists and maps are stored as JSON through one Gson instance. Integer sets are stored
 * as string sets, and widget ids as comma-separated text. Derived answers such as isLoggedIn,
 * isPaidUser and isAdsFree are worked out on every call from the stored values and the current
 * clock, and nothing is cached in fields.
 */
package com.quaterex.investing_base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.AppsFlyerDetails;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.entities.UserTmp;
import com.quaterex.investing.data.enums.AlertsServiceTypesEnum;
import com.quaterex.investing.data.enums.NotificationSignalTypesEnum;
import com.quaterex.investing.data.enums.PortfolioObject;
import com.quaterex.investing.data.requests.DeviceInfo;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The application state shared by the older and the newer code: settings in the default
 * SharedPreferences (keys are R.string pref keys or plain String keys), the signed-in user, the
 * language, the theme and the purchase state.
 */
public class BaseInvestingApplication extends Application {

    /** Intent of the program's background service (data.service.MainService). */
    protected static final String ALERTS_SERVICE_CLASS = "com.quaterex.investing.data.service.AlertsService";

    /**
     * These are plain String keys written straight into the default preferences. Renaming a
     * literal leaves values saved under the old key unread, and the getter then falls back to its
     * default. Resource keys share the same file, so a literal equal to a resource key's text
     * would address the same entry.
     */
    protected static final String KEY_USER = "pref_user_details";
    protected static final String KEY_USER_TMP = "pref_user_tmp";
    protected static final String KEY_APPS_FLYER = "pref_apps_flyer_details";
    protected static final String KEY_LANG_ISO = "pref_lang_iso";
    protected static final String KEY_PAID = "pref_paid_state";
    protected static final String KEY_ADS_FREE = "pref_ads_free";
    protected static final String KEY_PAID_EXPIRATION = "pref_purchase_adfree_expiration";
    protected static final String KEY_PAID_HASH = "pref_vd";
    protected static final String KEY_ADFREE_EXPIRATION = "pref_adfree_expiration";
    protected static final String KEY_PURCHASE_NAME = "pref_purchase_name";
    protected static final String KEY_PURCHASE_TOKEN = "pref_purchase_token";
    protected static final String KEY_PURCHASE_DATE = "pref_purchase_date";
    protected static final String KEY_PURCHASE_EXP_DATE = "pref_purchase_exp_date";
    protected static final String KEY_PURCHASE_STATE = "pref_purchase_state";
    protected static final String KEY_MONTHLY_PRICE = "pref_monthly_price";
    protected static final String KEY_YEARLY_PRICE = "pref_yearly_price";
    protected static final String KEY_SHOW_PURCHASE_POPUP = "pref_show_purchase_popup";
    protected static final String KEY_PUSH_TOKEN = "pref_push_token";
    protected static final String KEY_ALERTS_FEED_COUNTER = "pref_alerts_feed_counter";
    protected static final String KEY_ALERT_FEED_HAS_ITEMS = "pref_alert_feed_has_items";
    protected static final String KEY_SESSION_COUNTER = "pref_session_counter";
    protected static final String KEY_LAST_SESSION = "pref_last_session_timestamp";
    protected static final String KEY_STOCKS_COUNTRY = "pref_stocks_country_id";
    protected static final String KEY_ETFS_COUNTRY = "pref_etfs_country_id";
    protected static final String KEY_TRENDING_COUNTRY = "pref_trending_country_id";
    protected static final String KEY_SCREENER_COUNTRY = "pref_stock_screener_country_id";
    protected static final String KEY_ECONOMIC_COUNTRY = "pref_economic_country_id";
    protected static final String KEY_EARNINGS_COUNTRY = "pref_earnings_country_id";
    protected static final String KEY_IPO_COUNTRY = "pref_ipo_country_id";
    protected static final String KEY_CURRENT_ENTITY = "pref_current_entity_type";
    protected static final String KEY_WIDGET_IDS = "pref_widget_ids";
    protected static final String KEY_WIDGET_PORTFOLIO = "pref_widget_portfolio_id";
    protected static final String KEY_WIDGET_UPDATE_PENDING = "pref_widget_update_pending";
    protected static final String KEY_DEFAULT_PORTFOLIO = "pref_default_portfolio";
    protected static final String KEY_PORTFOLIO_FOR_USER = "pref_portfolio_for_user";
    protected static final String KEY_PORTFOLIO_REFRESH = "pref_portfolio_refresh_needed";
    protected static final String KEY_PORTFOLIOS_UPDATED = "pref_portfolios_updated";
    protected static final String KEY_HOLIDAYS_COUNTRIES = "pref_holidays_filter_countries";
    protected static final String KEY_DEFAULT_EARNINGS_COUNTRIES = "pref_default_earnings_countries";
    protected static final String KEY_DEFAULT_IPO_COUNTRIES = "pref_default_ipo_countries";
    protected static final String KEY_EVENT_FILTER_IDS = "pref_event_filter_ids";
    protected static final String KEY_INTERSTITIAL_NEXT = "pref_interstitial_next_request_time";
    protected static final String KEY_RETRY_MILLIS = "pref_milis_before_retry";
    protected static final String KEY_TERMS_DISAGREED = "pref_terms_disagreed";
    protected static final String KEY_CRYPTO_MERGE_TOKEN = "pref_crypto_merge_token";
    protected static final String KEY_LAST_USER_TOKEN = "pref_last_user_token";
    protected static final String KEY_PREVIOUS_USER_TOKEN = "pref_previous_user_token";
    protected static final String KEY_QUOTES_REFRESHED = "pref_quotes_refreshed";
    protected static final String KEY_ECONOMIC_ALERT_DIALOG = "pref_economic_alert_dialog_shown";
    protected static final String KEY_GA_SAMPLE_GROUP = "pref_ga_sample_group";
    protected static final String KEY_TRENDING_EDITION = "pref_trending_edition";
    protected static final String KEY_API_DOMAIN = "pref_api_domain";
    protected static final String KEY_API_SECONDARY_DOMAIN = "pref_api_secondary_domain";
    protected static final String KEY_APPS_FLYER_RETCODE = "pref_apps_flyer_retcode";
    protected static final String KEY_INVITE_FRIENDS_COUNTER = "pref_invite_friends_counter";
    protected static final String KEY_REGISTRATION_TIME = "pref_registration_time";
    protected static final String KEY_VERSION_METADATA = "pref_version_metadata";
    protected static final String KEY_VIDEOS_VAST = "pref_videos_vast";
    protected static final String KEY_MARKET_COUNTRIES = "pref_market_countries";
    protected static final String KEY_POPULAR_COUNTRIES = "pref_popular_countries";
    protected static final String KEY_SECTION_DISPLAY_MODE = "pref_section_display_mode";
    /**
     * The key of each signal switch is this prefix followed by the enum constant's name; for
     * example, a constant named X is kept under "pref_signal_X". Renaming a constant therefore
     * brings its switch back to the default.
     */
    protected static final String SIGNAL_PREFIX = "pref_signal_";

    /** Socket traffic is written to the log while set (settings screen, debug only). */
    public boolean showSocketLogs;
    /**
     * This stays false until prepareLaunch sets it from the application's debuggable flag.
     */
    public boolean isDebug;

    /**
     * This one instance serves every JSON read and write below. A Gson instance keeps no state
     * between calls, so it can be shared.
     */
    protected final Gson gson = new Gson();

    /** Ad requests of this run, newest last (the debug log window reads them). */
    protected final List<String> adRequestLog = new ArrayList<>();

    /**
     * The preferences are fetched on each call rather than held in a field. The framework hands
     * back the same instance for the same file, so an edit made through one call is visible to the
     * next.
     */
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Resolves the resource id to its string and delegates. An id that is not a string resource
     * throws Resources.NotFoundException.
     */
    public String getPrefString(int resId, String defValue) {
        return getPrefString(getString(resId), defValue);
    }

    public String getPrefString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void setStringPrefRes(int resId, String value) {
        setStringPrefRes(getString(resId), value);
    }

    /**
     * Every setter commits with apply(): the in-memory value changes at once and the next get sees
     * it. The disk write runs in the background, and its failure is not reported to the caller.
     */
    public void setStringPrefRes(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public boolean getBooleanPref(int resId, boolean defValue) {
        return getBooleanPref(getString(resId), defValue);
    }

    public boolean getBooleanPref(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void setBoolPref(int resId, boolean value) {
        setBoolPref(getString(resId), value);
    }

    public void setBoolPref(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public int getIntPref(int resId, int defValue) {
        return getIntPref(getString(resId), defValue);
    }

    public int getIntPref(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void setIntPrefRes(int resId, int value) {
        setIntPrefRes(getString(resId), value);
    }

    public void setIntPrefRes(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Unlike the other resource-id getters, this one reads directly instead of delegating, with
     * the same result.
     */
    public long getPrefLong(int resId, long defValue) {
        return getPreferences().getLong(getString(resId), defValue);
    }

    public void putPrefLong(int resId, long value) {
        putPrefLong(getString(resId), value);
    }

    public void putPrefLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /** A list of strings kept as JSON; an empty list when nothing is stored. */
    public List<String> getPrefList(int resId) {
        // A missing entry yields a new empty list. A stored JSON "null" makes Gson return null,
        // which is also turned into an empty list, so callers never receive null. Malformed JSON
        // makes Gson throw JsonSyntaxException.
        String json = getPrefString(resId, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<String> list = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    /** A list of objects of the given class kept as JSON (see putPrefList); empty when none. */
    public <T> List<T> getPrefList(int resId, Class<T> type) {
        String json = getPrefString(resId, null);
        // TypeToken.getParameterized builds the runtime type ArrayList<T> from the class, which is
        // needed because T is erased. Without it, Gson would fill the list with generic maps
        // instead of T objects.
        List<T> list = json != null
                ? gson.<List<T>>fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType())
                : null;
        return list != null ? list : new ArrayList<>();
    }

    public void setListPreference(int resId, List<String> list) {
        setStringPrefRes(resId, gson.toJson(list));
    }

    /** Stores a list of objects as JSON, with the given element list type when one is given. */
    public void putPrefList(int resId, List<?> list, Type type) {
        // With a null type, Gson works from the list's runtime class. When a type is given, Gson
        // uses it as the declared type of the whole list.
        setStringPrefRes(resId, type != null ? gson.toJson(list, type) : gson.toJson(list));
    }

    public void removePref(int resId) {
        // Removing the key makes later reads return their defaults, which differs from storing an
        // empty value.
        getPreferences().edit().remove(getString(resId)).apply();
    }

    /** Breaking news, economic events, earnings reports, watchlist alerts (in that order). */
    public boolean[] getNotificationSettings() {
        // Each of the four switches defaults to true, so a fresh install has every category on.
        // Callers index the array by position, so its order must stay as documented.
        return new boolean[]{
                getBooleanPref(R.string.pref_notification_is_show_breaking_news, true),
                getBooleanPref(R.string.pref_notification_is_show_economic_events, true),
                getBooleanPref(R.string.pref_notification_is_show_earnings_reports, true),
                getBooleanPref(R.string.pref_notification_is_show_watchlist_alerts, true)
        };
    }

    protected Set<Integer> getIntSet(String key, Set<Integer> defValue) {
        // SharedPreferences has no integer-set type, so numbers are kept as strings. Null is
        // passed as the default so a missing key can be told apart from a stored empty set.
        Set<String> stored = getPreferences().getStringSet(key, null);
        if (stored == null) {
            // Only a missing key gives the default. A stored empty set returns an empty result,
            // and putIntSet writes exactly that for null input.
            return defValue;
        }
        Set<Integer> result = new HashSet<>();
        for (String s : stored) {
            // Each stored string must parse as an int, and any other text throws
            // NumberFormatException. For example, {"5","12"} gives {5,12}.
            result.add(Integer.parseInt(s));
        }
        return result;
    }

    protected void putIntSet(String key, Set<Integer> values) {
        // A null input stores an empty set rather than removing the key, so a later getIntSet
        // returns empty instead of its default.
        Set<String> stored = new HashSet<>();
        if (values != null) {
            for (Integer i : values) {
                stored.add(String.valueOf(i));
            }
        }
        getPreferences().edit().putStringSet(key, stored).apply();
    }

    public boolean isDarkTheme() {
        // This value also travels in the widget broadcast built by getPortfolioUpdateIntent. It is
        // false until set.
        return getBooleanPref(R.string.pref_application_theme_category_key, false);
    }

    public void setDarkMode(boolean dark) {
        setBoolPref(R.string.pref_application_theme_category_key, dark);
    }

    public int getLanguageId() {
        // When no id is stored, the default comes from AppUtils.isTraditionalChinese(), which is
        // evaluated on every call until an id is saved.
        return getIntPref(R.string.pref_langauge_id, AppUtils.isTraditionalChinese() ? 6 : 1);
    }

    public void setLanguageId(int langId) {
        setIntPrefRes(R.string.pref_langauge_id, langId);
        // Mirrors the id into the static AppUtils.currentLangId, so code that reads that field
        // sees the change without a preference read.
        AppUtils.currentLangId = langId;
    }

    /** The ISO 639 code of the app language, e.g. "en"; the device language until one is set. */
    public String getLanguageKey() {
        // Locale.getDefault() is read on each call, so the fallback follows the current default
        // locale until an ISO code is stored.
        return getPrefString(KEY_LANG_ISO, Locale.getDefault().getLanguage());
    }

    public void setLangIso(String iso) {
        setStringPrefRes(KEY_LANG_ISO, iso);
    }

    /** The text direction of the app language, "rtl" or "ltr" (as the text views read it). */
    public void setLangDir(String direction) {
        setStringPrefRes(R.string.pref_is_rtl, direction);
    }

    public boolean isRtl() {
        // The comparison ignores case, so "RTL" also counts. The default "ltr", and any value
        // other than "rtl", give false.
        return "rtl".equalsIgnoreCase(getPrefString(R.string.pref_is_rtl, "ltr"));
    }

    /** The signed-in user's details, or null. */
    public User getUserDetails() {
        String json = getPrefString(KEY_USER, null);
        // Returns null when nothing is stored. The object is rebuilt from JSON on each call, so
        // changes made to it persist only through setUser.
        return json != null ? gson.fromJson(json, User.class) : null;
    }

    public void setUser(User user) {
        // A null user removes the key rather than storing the JSON "null", so getUserDetails then
        // returns null without parsing.
        if (user == null) {
            getPreferences().edit().remove(KEY_USER).apply();
        } else {
            setStringPrefRes(KEY_USER, gson.toJson(user));
        }
    }

    /** Signed in = a stored user that has a token. */
    public boolean isLoggedIn() {
        User user = getUserDetails();
        // A stored user with a null or empty token counts as signed out.
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public void setUserToken(String token) {
        User user = getUserDetails();
        // Without a stored user there is nothing to attach the token to, so the call does nothing.
        if (user != null) {
            user.token = token;
            setUser(user);
        }
    }

    public UserTmp getUserTmp() {
        String json = getPrefString(KEY_USER_TMP, null);
        // Follows the same JSON pattern as the signed-in user, under its own key. Null means
        // nothing is stored.
        return json != null ? gson.fromJson(json, UserTmp.class) : null;
    }

    public void setUserTmp(UserTmp userTmp) {
        if (userTmp == null) {
            getPreferences().edit().remove(KEY_USER_TMP).apply();
        } else {
            setStringPrefRes(KEY_USER_TMP, gson.toJson(userTmp));
        }
    }

    public void setCryptoMergeToken(String token) {
        setStringPrefRes(KEY_CRYPTO_MERGE_TOKEN, token);
    }

    public String getCryptoMergeToken() {
        return getPrefString(KEY_CRYPTO_MERGE_TOKEN, null);
    }

    public void setLastUserToken(String token) {
        setStringPrefRes(KEY_LAST_USER_TOKEN, token);
    }

    public void setPreviousUserToken(String token) {
        setStringPrefRes(KEY_PREVIOUS_USER_TOKEN, token);
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null, and an empty string is returned instead.
        return id != null ? id : "";
    }

    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.model = Build.MODEL;
        info.manufacturer = Build.MANUFACTURER;
        info.device = Build.DEVICE;
        info.sdkNumber = String.valueOf(Build.VERSION.SDK_INT);
        // Language comes from getLanguageKey, so a stored app language takes precedence over the
        // device's.
        info.language = getLanguageKey();
        info.appVersion = AppUtils.getAppVersion(this);
        return info;
    }

    /** Names of the Google accounts on the device. */
    public ArrayList<String> getUserEmails() {
        ArrayList<String> emails = new ArrayList<>();
        try {
            // Without permission to read accounts, this call throws SecurityException. The catch
            // below then returns whatever was collected, normally an empty list.
            for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
                emails.add(account.name);
            }
        } catch (SecurityException e) {
            // no permission to read accounts: none are sent
        }
        return emails;
    }

    public boolean isAmazon() {
        // Compared without regard to case against the manufacturer string of the build.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void setDeviceType(boolean tablet) {
        setBoolPref(R.string.pref_force_tablet, tablet);
    }

    public boolean isSignalEnabled(NotificationSignalTypesEnum signal) {
        // A signal that was never toggled counts as enabled.
        return getPreferences().getBoolean(SIGNAL_PREFIX + signal.name(), true);
    }

    /** Marks that the alerts screens should poll (per type) and starts the alerts service. */
    public void startAlertsService(AlertsServiceTypesEnum type) {
        // A null type throws NullPointerException in the switch. Types not listed set no flag but
        // still reach the start below.
        switch (type) {
            case ANALYSIS:
                AppUtils.authorAlertsActive = true;
                break;
            case ECONOMIC_CALENDAR:
                AppUtils.economicAlertsActive = true;
                break;
            case INSTRUMENT:
                AppUtils.economicAlertsRefreshRequested = true;
                break;
        }
        // The static flag is only read here, so the guard against repeated starts holds only once
        // something sets it.
        if (!AppUtils.alertsServiceStarted) {
            // The service component is named by string. startService returns null when no such
            // service can be found.
            startService(new Intent().setClassName(this, ALERTS_SERVICE_CLASS));
        }
    }

    public void setAlertsFeedCounter(int count) {
        setIntPrefRes(KEY_ALERTS_FEED_COUNTER, count);
    }

    public void increaseAlertFeedCounter() {
        // For example, a stored 4 becomes 5, and a missing counter starts from 0 and becomes 1.
        setAlertsFeedCounter(getIntPref(KEY_ALERTS_FEED_COUNTER, 0) + 1);
    }

    public void setAlertFeedHasItems(boolean hasItems) {
        getPreferences().edit().putBoolean(KEY_ALERT_FEED_HAS_ITEMS, hasItems).apply();
    }

    public void showSnackbar(View view, String message) {
        // A null view is ignored, because Snackbar.make needs a view from which to find its
        // parent.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public void openUrl(String url) {
        // Uri.parse throws on a null url. When no app handles the intent, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The flag is required because an Application context has no task of its own to start an
        // activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The billing public key. None is made here, so billing is never set up as paid.
     */
    public static String buildEncodedKey() {
        return null;
    }

    /**
     * Paid only with a stored purchase that is valid now: the paid flag is set, the purchase's
     * ad-free expiration has not passed, and the stored server hash matches
     * hash("Lorem" + expiration in seconds + "Ipsum" + user token).
     */
    public boolean isPaidUser() {
        // Without the flag, neither the user nor the hash is read.
        if (!getPreferences().getBoolean(KEY_PAID, false)) {
            return false;
        }
        User user = getUserDetails();
        String hash = getPaidStateHash();
        long expiration = getPaidStateExpiration();
        // The expiration is in milliseconds. Only a value smaller than the current time fails, so
        // an expiration equal to now still passes.
        if (user == null || user.token == null || TextUtils.isEmpty(hash) || expiration < System.currentTimeMillis()) {
            return false;
        }
        // For example, an expiration of 90061500 ms becomes 90061 by integer division, so the
        // hashed text is "Lorem90061Ipsum" followed by the token. Any other millisecond remainder
        // within that second produces the same text.
        return hash.equals(AppUtils.hashToken("Lorem" + expiration / 1000 + "Ipsum" + user.token));
    }

    public void setPaid(boolean paid) {
        getPreferences().edit().putBoolean(KEY_PAID, paid).apply();
    }

    /** Ad-free: a paid user, or a granted ad-free state whose expiration has not passed. */
    public boolean isAdsFree() {
        // A paid user short-circuits the second check. The granted flag alone is not enough: its
        // expiration must also be later than now, and a missing expiration reads as 0, which never
        // is.
        return isPaidUser() || (getPreferences().getBoolean(KEY_ADS_FREE, false)
                && getPreferences().getLong(KEY_ADFREE_EXPIRATION, 0L) > System.currentTimeMillis());
    }

    public void setAdsFree(boolean adsFree) {
        getPreferences().edit().putBoolean(KEY_ADS_FREE, adsFree).apply();
    }

    /** Expiration (ms) of the purchased ad-free state. */
    public long getPaidStateExpiration() {
        return getPreferences().getLong(KEY_PAID_EXPIRATION, 0L);
    }

    public void setPurchaseAdfreeExpiration(long expiration) {
        putPrefLong(KEY_PAID_EXPIRATION, expiration);
    }

    /** Expiration (ms) of the granted ad-free state. */
    public void setAdFreeExpiration(long expiration) {
        putPrefLong(KEY_ADFREE_EXPIRATION, expiration);
    }

    /** The server's hash of the paid state ("vd"). */
    public String getPaidStateHash() {
        return getPrefString(KEY_PAID_HASH, "");
    }

    public void setVd(String vd) {
        setStringPrefRes(KEY_PAID_HASH, vd);
    }

    /**
     * Re-reads the stored state: the paid flag stays only while the purchase is valid, and the
     * granted ad-free state holds while its expiration has not passed.
     */
    public void refreshAdFreeState() {
        // setPaid runs first. Because isPaidUser already requires the flag, a cleared flag stays
        // cleared. A set flag is cleared once the purchase expires or its hash stops matching.
        setPaid(isPaidUser());
        // The granted flag is rewritten from the expiration alone, so whenever a future expiration
        // is stored the flag is set again, whatever it was before.
        setAdsFree(getPreferences().getLong(KEY_ADFREE_EXPIRATION, 0L) > System.currentTimeMillis());
    }

    public String getPurchaseName() {
        return getPrefString(KEY_PURCHASE_NAME, null);
    }

    public void setPurchaseName(String name) {
        setStringPrefRes(KEY_PURCHASE_NAME, name);
    }

    public String getPurchaseToken() {
        return getPrefString(KEY_PURCHASE_TOKEN, null);
    }

    public void setPurchaseToken(String token) {
        setStringPrefRes(KEY_PURCHASE_TOKEN, token);
    }

    public long getPurchaseDate() {
        return getPreferences().getLong(KEY_PURCHASE_DATE, 0L);
    }

    public void setPurchaseDate(long date) {
        putPrefLong(KEY_PURCHASE_DATE, date);
    }

    public long getPurchaseExpDate() {
        return getPreferences().getLong(KEY_PURCHASE_EXP_DATE, 0L);
    }

    public int getPurchaseState() {
        return getIntPref(KEY_PURCHASE_STATE, 0);
    }

    public void setPurchaseState(int state) {
        setIntPrefRes(KEY_PURCHASE_STATE, state);
    }

    public void setMonthlyPrice(String price) {
        setStringPrefRes(KEY_MONTHLY_PRICE, price);
    }

    public void setYearlyPrice(String price) {
        setStringPrefRes(KEY_YEARLY_PRICE, price);
    }

    public void setShowPurchasePopup(boolean show) {
        getPreferences().edit().putBoolean(KEY_SHOW_PURCHASE_POPUP, show).apply();
    }

    /** In-app purchase goes through Google Play, which Amazon devices don't have. */
    public boolean isPurchaseSupported() {
        return !isAmazon();
    }

    public boolean shouldShowAd(String adUnitId) {
        // Three conditions must all hold: a non-empty unit id, the global AppUtils switch off, and
        // not ad-free. isAdsFree reads preferences and runs the hash check on every call.
        return !TextUtils.isEmpty(adUnitId) && !AppUtils.adsDisabled && !isAdsFree();
    }

    public void logAdRequest(Object adRequest, String calledFrom, String adUnitId) {
        // Each request appends one entry: the time in ms, the caller, the unit id and the
        // request's toString, separated by spaces. A null request shows as "null". The list grows
        // until clearPrevLogs empties it.
        adRequestLog.add(System.currentTimeMillis() + " " + calledFrom + " " + adUnitId + " " + adRequest);
    }

    public void logAdRequest(Object adRequest, String calledFrom) {
        // An empty unit id takes the missing one's place, which leaves two adjacent spaces in the
        // entry.
        logAdRequest(adRequest, calledFrom, "");
    }

    public long getInterstitialNextRequestTime() {
        return getPreferences().getLong(KEY_INTERSTITIAL_NEXT, 0L);
    }

    public void setInterstitialNextRequestTime(long time) {
        putPrefLong(KEY_INTERSTITIAL_NEXT, time);
    }

    public void setMilisBeforeRetry(String millis) {
        setStringPrefRes(KEY_RETRY_MILLIS, millis);
    }

    public void setDfpSections(int resId, java.util.Map<String, String> sections) {
        setStringPrefRes(resId, gson.toJson(sections));
    }

    public void setGaSampleGroup(boolean inGroup) {
        getPreferences().edit().putBoolean(KEY_GA_SAMPLE_GROUP, inGroup).apply();
    }

    public AppsFlyerDetails getAppsFlyerDetails() {
        String json = getPrefString(KEY_APPS_FLYER, null);
        return json != null ? gson.fromJson(json, AppsFlyerDetails.class) : null;
    }

    public void setAppsFlyerRetcode(String retcode) {
        setStringPrefRes(KEY_APPS_FLYER_RETCODE, retcode);
    }

    /** Query parameters that identify this install on outgoing links (without a leading '&'). */
    public String getTrackingParams() {
        // For example, language id 1 with a stored device id "abc" gives "lang=1&apf_id=abc". With
        // no stored details, or details without an id, the result is only "lang=1".
        StringBuilder params = new StringBuilder("lang=").append(getLanguageId());
        AppsFlyerDetails details = getAppsFlyerDetails();
        if (details != null && details.appsFlyerDeviceId != null) {
            params.append("&apf_id=").append(details.appsFlyerDeviceId);
        }
        return params.toString();
    }

    public boolean isAnalyticsLogsEnabled() {
        return getBooleanPref(R.string.pref_show_analynics_logs, false);
    }

    public void setAnalyticsLogs(boolean enabled) {
        setBoolPref(R.string.pref_show_analynics_logs, enabled);
    }

    public boolean isDfpLogsEnabled() {
        return getBooleanPref(R.string.pref_show_dfp_logs, false);
    }

    public void setDfpLogs(boolean enabled) {
        setBoolPref(R.string.pref_show_dfp_logs, enabled);
    }

    public void clearPrevLogs() {
        adRequestLog.clear();
    }

    public int getSessionCounter() {
        return getIntPref(KEY_SESSION_COUNTER, 0);
    }

    public void setLastSessionTimestamp(long timestamp) {
        putPrefLong(KEY_LAST_SESSION, timestamp);
    }

    public void setInviteFriendsCounter(int counter) {
        setIntPrefRes(KEY_INVITE_FRIENDS_COUNTER, counter);
    }

    public void setRegistrationTime(long time) {
        putPrefLong(KEY_REGISTRATION_TIME, time);
    }

    public void setApiDomains(String apiDomain, String secondaryDomain) {
        setStringPrefRes(KEY_API_DOMAIN, apiDomain);
        setStringPrefRes(KEY_API_SECONDARY_DOMAIN, secondaryDomain);
    }

    public void setVersionMetadata(String version) {
        setStringPrefRes(KEY_VERSION_METADATA, version);
    }

    public void setVideosVast(String vast) {
        setStringPrefRes(KEY_VIDEOS_VAST, vast);
    }

    public void setMarketCountries(String countries) {
        setStringPrefRes(KEY_MARKET_COUNTRIES, countries);
    }

    public void setPopularCountries(String countries) {
        setStringPrefRes(KEY_POPULAR_COUNTRIES, countries);
    }

    public void setTrendingEdition(String edition) {
        setStringPrefRes(KEY_TRENDING_EDITION, edition);
    }

    public int getSectionDisplayMode() {
        return getIntPref(KEY_SECTION_DISPLAY_MODE, 0);
    }

    public void setTermsDisagreed(boolean disagreed) {
        getPreferences().edit().putBoolean(KEY_TERMS_DISAGREED, disagreed).apply();
    }

    public boolean isTradeNowDisabled() {
        // Gives the same answer as isPaidUser; no separate setting exists.
        return isPaidUser();
    }

    public void setQuotesRefreshed(boolean refreshed) {
        getPreferences().edit().putBoolean(KEY_QUOTES_REFRESHED, refreshed).apply();
    }

    /** Prepares a start from the launcher: the debug flag of the build and the running session. */
    public void prepareLaunch() {
        // FLAG_DEBUGGABLE describes the installed package. isDebug keeps this value until the next
        // call.
        isDebug = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The drawable named e.g. "up_green" / "down_red" (0 when there is none). */
    public int getArrowDrawable(String name) {
        // getIdentifier returns 0 for a name with no drawable, so callers get 0 both for a null
        // name and for an unknown one.
        if (name == null) {
            return 0;
        }
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    public int getStocksCountryId() {
        // Each country getter in this group returns -1 until its setter stores an id.
        return getIntPref(KEY_STOCKS_COUNTRY, -1);
    }

    public void setStocksCountryId(int countryId) {
        setIntPrefRes(KEY_STOCKS_COUNTRY, countryId);
    }

    public int getEtfsCountryId() {
        return getIntPref(KEY_ETFS_COUNTRY, -1);
    }

    public void setEtfsCountryId(int countryId) {
        setIntPrefRes(KEY_ETFS_COUNTRY, countryId);
    }

    public int getTrendingCountryId() {
        return getIntPref(KEY_TRENDING_COUNTRY, -1);
    }

    public void setTrendingCountryId(int countryId) {
        setIntPrefRes(KEY_TRENDING_COUNTRY, countryId);
    }

    public void setStockScreenerDefaultCountry(int countryId) {
        setIntPrefRes(KEY_SCREENER_COUNTRY, countryId);
    }

    public Set<Integer> getEconomicCountriesFilter() {
        // With nothing stored, no countries are selected.
        return getIntSet(getString(R.string.pref_filter_countries_key), new HashSet<>());
    }

    public void setEconomicCountriesFilter(Set<Integer> countries) {
        putIntSet(getString(R.string.pref_filter_countries_key), countries);
    }

    public Set<Integer> getEconomicImportancesFilter() {
        return getIntSet(getString(R.string.pref_filter_importance_key), getDefaultImportancesSet());
    }

    /** The calendars' importances the metadata knows (all of them until the user filters). */
    public Set<Integer> getDefaultImportancesSet() {
        // The metadata's keys are copied into a new set, so callers can change the result without
        // touching the metadata's map. Until a filter is stored, every importance counts as
        // selected.
        return new HashSet<>(MetaDataHelper.getInstance(this).calendarImportances.keySet());
    }

    public Set<Integer> getEarningsCountriesFilter() {
        // There are two levels of fallback: the user's filter, else the defaults stored by
        // setDefaultEarningsCountries, else an empty set.
        return getIntSet(getString(R.string.pref_earnings_filter_countries_key), getIntSet(KEY_DEFAULT_EARNINGS_COUNTRIES, new HashSet<>()));
    }

    public void setEarningsCountriesFilter(Set<Integer> countries) {
        putIntSet(getString(R.string.pref_earnings_filter_countries_key), countries);
    }

    public Set<Integer> getEarningsImportancesFilter() {
        return getIntSet(getString(R.string.pref_earnings_filter_importance_key), getDefaultImportancesSet());
    }

    public void setDefaultEarningsCountries(Set<Integer> countries) {
        putIntSet(KEY_DEFAULT_EARNINGS_COUNTRIES, countries);
    }

    public void setDefaultIpoCountries(Set<Integer> countries) {
        putIntSet(KEY_DEFAULT_IPO_COUNTRIES, countries);
    }

    public Set<Integer> getEventFilterIds() {
        return getIntSet(KEY_EVENT_FILTER_IDS, new HashSet<>());
    }

    public void setCurrentEntityType(int entityType) {
        setIntPrefRes(KEY_CURRENT_ENTITY, entityType);
    }

    public void setDefaultPortfolio(PortfolioObject portfolio) {
        // A null portfolio removes the key instead of storing JSON "null".
        if (portfolio == null) {
            getPreferences().edit().remove(KEY_DEFAULT_PORTFOLIO).apply();
        } else {
            setStringPrefRes(KEY_DEFAULT_PORTFOLIO, gson.toJson(portfolio));
        }
    }

    /** The user of this e-mail has a portfolio on the server (made here, e.g. from the local watchlist). */
    public boolean isEmailUploaded(String email) {
        // Matches exactly, including case, against the single stored address. A null email or no
        // stored value gives false, and storing another address replaces the first.
        return email != null && email.equals(getPrefString(KEY_PORTFOLIO_FOR_USER, null));
    }

    public void setPortfolioForUser(String email) {
        setStringPrefRes(KEY_PORTFOLIO_FOR_USER, email);
    }

    public void setPortfolioRefreshNeeded(boolean needed) {
        getPreferences().edit().putBoolean(KEY_PORTFOLIO_REFRESH, needed).apply();
    }

    /** The ids of the portfolio widgets on the home screen, or null when there is none. */
    public int[] getWidgetId() {
        String stored = getPrefString(KEY_WIDGET_IDS, null);
        // Null or empty text gives null, which is also the state setWidgetIds leaves behind for an
        // empty array.
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        // For example, "3,17" gives {3, 17}. A part that is not an integer throws
        // NumberFormatException.
        String[] parts = stored.split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i]);
        }
        return ids;
    }

    public void setWidgetIds(int[] widgetIds) {
        // Null or empty input removes the key instead of storing "", so getWidgetId returns null
        // and never an empty array.
        if (widgetIds == null || widgetIds.length == 0) {
            getPreferences().edit().remove(KEY_WIDGET_IDS).apply();
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int id : widgetIds) {
            // A comma goes before every id except the first, so {3, 17} becomes "3,17".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        setStringPrefRes(KEY_WIDGET_IDS, sb.toString());
    }

    public void setWidgetIds(int widgetId) {
        // Replaces the whole stored list with this single id.
        setWidgetIds(new int[]{widgetId});
    }

    public String getWidgetPortfolioId() {
        return getPrefString(KEY_WIDGET_PORTFOLIO, null);
    }

    public boolean hasWidgetPortfolio() {
        // True whenever any string is stored under the key, even an empty one.
        return getWidgetPortfolioId() != null;
    }

    public void setWidgetUpdatePending(boolean pending) {
        getPreferences().edit().putBoolean(KEY_WIDGET_UPDATE_PENDING, pending).apply();
    }

    /** Broadcast that tells the portfolio screens and the widget that portfolios changed. */
    public Intent getPortfolioUpdateIntent(boolean fromWidget) {
        // The action is built from the package name at run time. The three boolean extras below
        // use the same keys that WidgetProvider reads for its update action.
        Intent intent = new Intent(getPackageName() + ".WIDGET_ACTION_UPDATE");
        // These extras are a snapshot of the state at the moment of the call, and they do not
        // change if the preferences change later.
        intent.putExtra("WIDGET_INTENT_APP_IS_DARK_THEME", isDarkTheme());
        intent.putExtra("WIDGET_INTENT_APP_IS_RTL", isRtl());
        intent.putExtra("WIDGET_INTENT_APP_IS_LOGGED_IN", isLoggedIn());
        // getWidgetId can return null, in which case the extra is present with a null value.
        intent.putExtra("WIDGET_ID_KEY", getWidgetId());
        intent.putExtra("FROM_WIDGET", fromWidget);
        return intent;
    }

    /** Sends an action to the program's background service. */
    protected void sendServiceAction(Intent intent) {
        WakefulIntentService.sendWakefulWork(this, intent);
    }
}
