/*
 * Loads app metadata into memory from content provider queries and a Realm store, and keeps it in
 * one shared instance. The data covers per-entity screen lists, terms, mmts, settings, languages,
 * countries, calendar importance labels and bottom tabs. Lookup methods answer from these maps and
 * return placeholder strings such as "*key*" when a key is absent. The three getInstance overloads
 * build a full instance, a terms-and-mmts-only instance, or one with chosen types; a static flag
 * marks partial builds so that the plain overload rebuilds them in full. reloadFromServer starts a
 * service and waits for a local broadcast, whose receiver reloads everything and then notifies the
 * registered caller.
 */
package com.quaterex.investing.data.content_provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.TextUtils;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.entities.BottomMenuItem;
import com.quaterex.investing.data.entities.CalendarFilterItem;
import com.quaterex.investing.data.entities.CountryData;
import com.quaterex.investing.data.entities.LangaugeData;
import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.MetaDataLoadingType;
import com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm;
import com.quaterex.investing.data.responses.TermsAndConditionsResponse;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investingCN.R;

import app.log.AppLogger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This singleton holds the meta data read from the content provider.
 */
public class MetaDataHelper {

  /**
   * Suffix appended to a requested key when no setting exists for it, so callers get a visible
   * marker instead of null.
   */
  public static final String SETTING_MISSING = "*SETTING_MISSING!";
  /**
   * The volatile field holds the current instance; every overload of getInstance replaces it while
   * holding the class lock.
   */
  private static volatile MetaDataHelper instance = null;
  /**
   * True when the current instance was built with only some metadata sets; the no-flag getInstance
   * then builds a full replacement.
   */
  private static boolean isPartialInited = false;
  public String TAG = MetaDataHelper.class.getName();
  // meta data
  public Context mContext;
  /**
   * Filled from the settings provider with string values only; getSetting and getAdUnitId cast
   * entries back to String.
   */
  public Map<String, Object> settings;
  public Map<String, Object> terms;
  /**
   * A LinkedHashMap keyed by the language _id string, so iteration follows lang_order_index.
   */
  public Map<String, LangaugeData> langauges;
  /**
   * Same CountryData objects as orderedDialogCountries, indexed by country code.
   */
  public Map<Integer, CountryData> marketsCountries;
  public ArrayList<CountryData> orderedDialogCountries;
  /**
   * These six lists are in entity_order, reversed as a whole when the app is right-to-left.
   */
  public ArrayList<ScreenMetadata> sQuotesCategories;
  public ArrayList<ScreenMetadata> sNewsCategories;
  public ArrayList<ScreenMetadata> sEventsCategories;
  public ArrayList<ScreenMetadata> sOpinionsCategories;
  public ArrayList<ScreenMetadata> sEarningsCategories;
  public ArrayList<ScreenMetadata> sBrokersCategories;
  public Map<String, String> mmts;
  public Map<Integer, CalendarFilterItem> calendarImportances;
  public ArrayList<BottomMenuItem> bottomMenuItems;
  private MetaDataReceiver metaDataReceiver;
  private OnMetaDataLoaded metaDataLoadedCaller;
  private InvestingApplication mApp;

  /**
   * The constructor is private for the singleton pattern
   */
  private MetaDataHelper(Context context) {
    mContext = context;
    mApp = (InvestingApplication) mContext.getApplicationContext();
    // Loads every metadata set; the flag is cleared because this instance is complete.
    initMetaDataArrays();
    isPartialInited = false;
  }

  private MetaDataHelper(Context context, boolean isPartialInited) {
    this.mContext = context;
    this.mApp = (InvestingApplication) mContext.getApplicationContext();
    // With the flag false, this constructor loads nothing, and every map and list stays null.
    if (isPartialInited) {
      GetTermsMetadata();
      getMmtsMetadata();
    }
  }

  private MetaDataHelper(Context context, MetaDataLoadingType... types) {
    this.mContext = context;
    this.mApp = (InvestingApplication) mContext.getApplicationContext();
    // Marks the instance partial, because only the requested types get loaded.
    isPartialInited = true;
    initMetaDataArraysByType(types);
  }

  /**
   * Get a instance of the MetaDataHelper class
   *
   * @return instance of MetaDataHelper
   */
  synchronized public static MetaDataHelper getInstance(Context context) {
    // A partial instance counts as missing here, so a caller of this overload always receives a
    // fully loaded instance.
    if (instance == null || isPartialInited) {
      isPartialInited = false;
      // The application context is stored, so the singleton keeps no Activity alive.
      instance = new MetaDataHelper(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Unlike the no-flag overload, this one returns any existing instance as is, even a partial one;
   * a new instance is marked partial, so the no-flag overload rebuilds it in full.
   */
  synchronized public static MetaDataHelper getInstance(Context context, boolean isPartialInited) {
    if (instance == null) {
      MetaDataHelper.isPartialInited = true;
      instance = new MetaDataHelper(context.getApplicationContext(), isPartialInited);
    }
    return instance;
  }

  /**
   * This overload replaces any existing instance unconditionally, including a full one, and loads
   * only the listed types.
   */
  synchronized public static MetaDataHelper getInstance(Context context, MetaDataLoadingType... types) {
    isPartialInited = true;
    instance = new MetaDataHelper(context.getApplicationContext(), types);
    return instance;
  }


  /**
   * Terms load before calendar importances, because GetCalendarImportancesMetadata builds its
   * labels through getTerm, which reads the terms map.
   */
  private void initMetaDataArrays() {
    GetScreensMetadata();

    GetTermsMetadata();

    getMmtsMetadata();

    GetSettingsMetadata();

    GetLangaugesMetadata();

    getFullCountries();

    GetCalendarImportancesMetadata();

    GetBottomTabs();
  }

  /**
   * Each type runs its loader in array order, and a repeated type reloads its set.
   * CALENDAR_IMPORTANCES reads terms through getTerm, so TERMS should come earlier in the same
   * call.
   */
  private void initMetaDataArraysByType(MetaDataLoadingType... types) {
    for (MetaDataLoadingType type : types) {
      switch (type) {
        case SCREENS:
          GetScreensMetadata();
          break;
        case TERMS:
          GetTermsMetadata();
          break;
        case MMTS:
          getMmtsMetadata();
          break;
        case SETTINGS:
          GetSettingsMetadata();
          break;
        case LANGUAGES:
          GetLangaugesMetadata();
          break;
        case COUNTRIES:
          getFullCountries();
          break;
        case CALENDAR_IMPORTANCES:
          GetCalendarImportancesMetadata();
          break;
        case BOTTOM_TABS:
          GetBottomTabs();
          break;
      }
    }
  }

  public void GetLangaugesMetadata() {
    // The map is replaced before the query, so a failed or empty query leaves an empty map rather
    // than the previous data.
    langauges = new LinkedHashMap<>();
    Cursor cursor = null;
    try {
      cursor = mContext.getContentResolver().query(InvestingContract.LangaugeDict.CONTENT_URI, null, null, null, "lang_order_index ASC");
      while (cursor != null && cursor.moveToNext()) {
        LangaugeData langData = new LangaugeData();
        langData.lang_ID = Long.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
        langData.iso_639_lang_code = cursor.getString(cursor.getColumnIndex("iso_639_lang_code"));
        langData.lang_dir = cursor.getString(cursor.getColumnIndex("lang_dir"));
        langData.lang_foreign = cursor.getString(cursor.getColumnIndex("lang_foreign"));
        // Keyed by the raw _id string; a duplicate id overwrites the value but keeps its first
        // position.
        langauges.put(cursor.getString(cursor.getColumnIndex("_id")), langData);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private void GetScreensMetadata() {
    sQuotesCategories = getEntityScreens(EntitiesTypesEnum.QUOTES.getServerCode());
    sNewsCategories = getEntityScreens(EntitiesTypesEnum.NEWS.getServerCode());
    sEventsCategories = getEntityScreens(EntitiesTypesEnum.EVENTS.getServerCode());
    sOpinionsCategories = getEntityScreens(EntitiesTypesEnum.ANALYSIS.getServerCode());
    sEarningsCategories = getEntityScreens(EntitiesTypesEnum.EARNINGS.getServerCode());
    sBrokersCategories = getEntityScreens(EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode());

    // For right-to-left layouts, each category list is reversed so that tabs read from the right.
    if (mApp.isRtl()) {
      Collections.reverse(sQuotesCategories);
      Collections.reverse(sNewsCategories);
      Collections.reverse(sEventsCategories);
      Collections.reverse(sOpinionsCategories);
      Collections.reverse(sEarningsCategories);
      Collections.reverse(sBrokersCategories);
    }
    // sync markets pager list
    if (mApp.getPrefList(R.string.markets_pager_order_list) == null || mApp.getPrefList(R.string.markets_pager_order_list).size() <= 0) {
      ArrayList<String> categoryNames = new ArrayList<>();
      for (int i = 0; i < sQuotesCategories.size(); i++) {
        categoryNames.add(sQuotesCategories.get(i).display_text);
      }
      // This undoes the earlier right-to-left reversal, so the saved order always follows provider
      // order. Example: provider A,B,C gives the right-to-left list C,B,A, which is reversed back
      // and saved as A,B,C.
      if (mApp.isRtl()) {
        Collections.reverse(categoryNames);
      }
      mApp.setListPreference(R.string.markets_pager_order_list, categoryNames);
    }
    AppLogger.debug("Meta data sets are ready!!");
  }

  private void GetSettingsMetadata() {
    settings = new HashMap<>();
    Cursor cursor = null;
    try {
      cursor = mContext.getContentResolver().query(InvestingContract.SettingsDict.CONTENT_URI, null, null, null, null);
      while (cursor != null && cursor.moveToNext()) {
        // Rows with a repeated key overwrite earlier ones, so the last row wins.
        settings.put(
            cursor.getString(cursor.getColumnIndex("key")),
            cursor.getString(cursor.getColumnIndex("value")));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private void getFullCountries() {
    orderedDialogCountries = new ArrayList<>();
    marketsCountries = new HashMap<>();
    Cursor cursor = null;
    try {
      cursor = mContext.getContentResolver().query(InvestingContract.CountriesInfoDict.CONTENT_URI, null, null, null, null);
      // One pass fills both the ordered dialog list and the code-keyed map with the same objects.
      // The list follows the provider's default row order, since the query passes no sort.
      while (cursor != null && cursor.moveToNext()) {
        // Integer.parseInt throws on a non-numeric _id, and the finally block still closes the
        // cursor.
        CountryData countryData = new CountryData(Integer.parseInt(cursor.getString(
            cursor.getColumnIndex("_id"))),
            cursor.getString(cursor.getColumnIndex("cname")),
            cursor
                .getString(cursor.getColumnIndex("country_name_translated")),
            cursor
                .getString(cursor.getColumnIndex("country_international_phone_code")),
            cursor.getString(cursor.getColumnIndex("flag_image")));

        orderedDialogCountries.add(countryData);
        marketsCountries.put(countryData.getCountryCode(), countryData);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private void GetTermsMetadata() {
    terms = new HashMap<>();
    Cursor cursor = null;
    try {
      cursor = mContext.getContentResolver().query(InvestingContract.TermsDict.CONTENT_URI, null, null, null, null);
      while (cursor != null && cursor.moveToNext()) {
        terms.put(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private void GetCalendarImportancesMetadata() {
    calendarImportances = new HashMap<>();
    // Exactly three fixed importance levels, 1 to 3, with labels resolved through getTerm. An
    // absent term yields a label such as "*tag*".
    calendarImportances.put(1, new CalendarFilterItem(1, getTerm(R.string.settings_ecal_importance_1)));
    calendarImportances.put(2, new CalendarFilterItem(2, getTerm(R.string.settings_ecal_importance_2)));
    calendarImportances.put(3, new CalendarFilterItem(3, getTerm(R.string.settings_ecal_importance_3)));
  }

  private void GetBottomTabs() {
    bottomMenuItems = new ArrayList<>();
    // The try-with-resources block closes the Realm when it ends. Values are copied into plain
    // BottomMenuItem objects so they remain usable after the close.
    try (Realm realm = Realm.getDefaultInstance()) {
      RealmResults<BottomMenuItemRealm> results = realm.where(BottomMenuItemRealm.class).findAll();
      if (results != null && results.size() > 0) {
        for (BottomMenuItemRealm item : results) {
          BottomMenuItem bottomMenuItem = new BottomMenuItem();
          bottomMenuItem.mmt_ID = item.getMmt();
          bottomMenuItem.display_text_menu = item.getTabName();
          bottomMenuItems.add(bottomMenuItem);
        }
      }
    }
  }

  public List<CalendarFilterItem> getCalendarImportances() {
    // Returns a new list each call, so callers may modify it without touching the shared map.
    return new ArrayList<>(calendarImportances.values());
  }

  public Map<Integer, CountryData> getMarketsCountries() {
    return marketsCountries;
  }

  public ArrayList<CountryData> getOrderedDialogCountries() {
    // Loads lazily when the list is missing or empty; the reload also rebuilds marketsCountries.
    if (orderedDialogCountries == null || orderedDialogCountries.size() == 0) {
      getFullCountries();
    }

    return orderedDialogCountries;
  }

  private void getMmtsMetadata() {

    AppLogger.debug("initializing MMTs");
    mmts = new HashMap<>();
    Cursor cursor = null;
    try {
      cursor = mContext.getContentResolver().query(InvestingContract.MmtsDict.CONTENT_URI, null, null, null, null);
      while (cursor != null && cursor.moveToNext()) {
        mmts.put(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
      }
      AppLogger.debug("%s MMTs found", mmts.size());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns a new list on every call, never null, holding only rows whose app_mmt_ID matches the
   * argument.
   */
  public ArrayList<ScreenMetadata> getEntityScreens(int app_mmt_ID) {
    AppLogger.debug("getEntityScreens:%s", app_mmt_ID);
    ArrayList<ScreenMetadata> screens = new ArrayList<>();
    Cursor cursor = null;
    try {
      // Casting entity_order to INTEGER sorts numerically, so "10" comes after "9" instead of
      // between "1" and "2".
      cursor = mContext.getContentResolver().query(InvestingContract.ScreenMetadataDict.CONTENT_URI, null, "app_mmt_ID = ?", new String[]{String.valueOf(app_mmt_ID)}, "cast(entity_order as INTEGER) ASC");
      while (cursor != null && cursor.moveToNext()) {
        ScreenMetadata metaData = new ScreenMetadata();
        metaData.app_mmt_ID = app_mmt_ID;
        metaData.display_text = cursor.getString(cursor.getColumnIndex("display_text"));
        metaData.screen_ID = cursor.getInt(cursor.getColumnIndex("_id"));
        // Only a stored value of exactly 1 marks the screen as default.
        metaData.screen_is_default = cursor.getInt(cursor.getColumnIndex("screen_is_default")) == 1;
        metaData.sml_link = cursor.getString(cursor.getColumnIndex("sml_link"));
        screens.add(metaData);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return screens;
  }

  /**
   * @param serverCode - the server code of the entity type
   * @return String
   */
  public String getCategoryName(int serverCode, long screenId) {

    ArrayList<ScreenMetadata> list = null;
    // Picks the cached list for the entity type, then searches it linearly by screen id. Returns
    // null when no screen matches.
    switch (EntitiesTypesEnum.getByServerCode(serverCode)) {
      case QUOTES:
        list = sQuotesCategories;
        break;
      case NEWS:
        list = sNewsCategories;
        break;
      case EVENTS:
        list = sEventsCategories;
        break;
      case ANALYSIS:
        list = sOpinionsCategories;
        break;
      case EARNINGS:
        list = sEarningsCategories;
        break;
      case BROKERS_DIRECTORY:
        list = sBrokersCategories;
        break;
    }
    for (ScreenMetadata metaData : list) {
      if (metaData.screen_ID == screenId) {
        return metaData.display_text;
      }
    }
    return null;
  }

  /**
   * Check if a setting exists
   *
   * @param key setting tag ID
   * @return true if exist
   */
  public boolean existSetting(int key) {
    // When settings were never loaded, the method logs the language id to Crashlytics and reports
    // false.
    if (settings == null) Crashlytics.log("No Settings , langID = " + mApp.getLanguageId());
    // The resource id is first resolved to its string, and that string is the settings key.
    return settings == null ? false : settings.get(mContext.getResources().getString(key)) != null;
  }

  /**
   * Get the setting value according to the setting tag
   *
   * @param key setting tag ID
   * @return specific setting associated to the ID
   */
  public String getSetting(int key) {
    return getSetting(mContext.getResources().getString(key));
  }

  /**
   * Get the setting value according to the setting tag
   *
   * @param key setting tag
   * @return specific setting associated to the tag
   */
  public String getSetting(String key) {
    // Never returns null. A missing map or key yields key plus SETTING_MISSING, e.g. "foo" becomes
    // "foo*SETTING_MISSING!".
    if (settings == null) {
      Crashlytics.log("No Settings , langID = " + mApp.getLanguageId() + " " + key + SETTING_MISSING);
      return key + SETTING_MISSING;
    }
    String value = (String) settings.get(key);
    return value == null ? key + SETTING_MISSING : value;
  }

  /**
   * Get mmt
   *
   * @param key mmt tag ID
   * @return mmt string
   */
  public String getMmt(int key) {
    return getMmt(mContext.getResources().getString(key));
  }

  /**
   * @param key mmt tag
   * @return mmt string
   */
  public String getMmt(String key) {
    // Three outcomes are possible. No map or key gives "*key*", an empty value also gives "*key*",
    // and otherwise the value comes back trimmed, e.g. " 12 " becomes "12".
    return (mmts != null) && mmts.containsKey(key)
        ? TextUtils.isEmpty(mmts.get(key))
        ? "*" + key + "*"
        : mmts.get(key).trim()
        : "*" + key + "*";
  }

  /**
   * Check if mmt value ID is valid
   *
   * @param key mmt tag ID
   * @return true if exist
   */
  public boolean existMmt(int key) {
    // Unlike getMmt, this returns true for a stored empty string, because only a null value counts
    // as absent.
    return mmts.get(mContext.getResources().getString(key)) != null;
  }

  /**
   * Return the term from the Terms and Keys meta-data set
   *
   * @param key - tag key
   * @return - relevant term
   */
  public String getTerm(int key) {
    return getTerm(mContext.getResources().getString(key));
  }

  /**
   * Return the term from the Terms and Keys meta-data set
   *
   * @param term - tag
   * @return - relevant term
   */
  public String getTerm(String term) {

    boolean endsWithColon = false;

    // A trailing " :" or ":" is removed before the lookup, so "Date :" and "Date:" both look up
    // the key "Date".
    if (term.endsWith(" :")) {
      term = term.substring(0, term.length() - 2);
      endsWithColon = true;
    } else if (term.endsWith(":")) {
      term = term.substring(0, term.length() - 1);
      endsWithColon = true;
    }

    String termReturns = (String) terms.get(term);
    if (termReturns != null) {
      // Only one trailing space is dropped from the stored value. A stripped colon is then
      // re-added with no space, e.g. the value "Fecha " becomes "Fecha:".
      if (termReturns.endsWith(" ")) {
        termReturns = termReturns.substring(0, termReturns.length() - 1);
      }
      return termReturns + (endsWithColon ? ":" : "");
    } else {
      // The placeholder uses the stripped key and omits the colon, e.g. "Date :" becomes "*Date*".
      return "*" + term + "*";
    }
  }

  public String getAdUnitId(int key) {
    return getAdUnitId(mContext.getResources().getString(key));
  }

  public String getAdUnitId(String key) {
    // Reads the same settings map with the same placeholder rules as getSetting.
    if (settings == null) {
      Crashlytics.log("No Settings , langID = " + mApp.getLanguageId() + " " + key + SETTING_MISSING);
      return key + SETTING_MISSING;
    }
    String value = (String) settings.get(key);
    return value == null ? key + SETTING_MISSING : value;
  }


  /**
   * Unregisters the receiver and drops the callback, so later broadcasts reach no one; a later
   * reloadFromServer registers a fresh receiver.
   */
  public void destroy() {
    if (metaDataReceiver != null) {
      LocalBroadcastManager.getInstance(mContext).unregisterReceiver(metaDataReceiver);
      metaDataReceiver = null;
    }
    metaDataLoadedCaller = null;
  }

  public void reloadFromServer(OnMetaDataLoaded callerActivity) {

    // Each call replaces the callback, so only the latest caller is notified when the load
    // finishes.
    metaDataLoadedCaller = callerActivity;
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.quaterex.investing.GET_APP_META_DATA");

    // The receiver is registered only once and then reused across repeated reloads, which keeps it
    // from being registered twice.
    if (metaDataReceiver == null) {
      metaDataReceiver = new MetaDataReceiver();
      LocalBroadcastManager.getInstance(mContext).registerReceiver(metaDataReceiver, intentFilter);
    }

    Intent mIntentStartService = MainService.getIntent("com.quaterex.investing.GET_APP_META_DATA");
    // Hands the metadata fetch to MainService as wakeful work, so the device stays awake until the
    // service runs.
    WakefulIntentService.sendWakefulWork(mContext, mIntentStartService);
  }

  /**
   * Returns true only when the mmt exists and no bottom tab already uses its id. A missing mmt
   * returns false.
   */
  public boolean needShowInMenu(int mmtKey) {
    boolean needShow = true;
    try {
      if (existMmt(mmtKey)) {
        // The resource string itself is parsed as the numeric mmt id. A parse error is caught
        // below and leaves needShow true.
        int mmtId = Integer.parseInt(mContext.getResources().getString(mmtKey));
        for (BottomMenuItem item : bottomMenuItems) {
          if (item.mmt_ID == mmtId) {
            needShow = false;
            break;
          }
        }
      } else {
        needShow = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return needShow;
  }

  public void insertNewTermsAndConditions(ContentResolver resolver, TermsAndConditionsResponse.Terms terms) {
    try {
      String privacyTag = mApp.getResources().getString(R.string.privacy_text);
      String disclaimerTag = mApp.getResources().getString(R.string.disclaimer_text);
      String inviteFriendsTermsTag = mApp.getResources().getString(R.string.invite_friends_terms);
      // The three terms are keyed by tags read from string resources, so rows reuse the existing
      // term keys.
      Map<String, String> map = new HashMap<>();
      map.put(privacyTag, terms.privacy_text);
      map.put(disclaimerTag, terms.disclaimer_text);
      map.put(inviteFriendsTermsTag, terms.invite_friends_terms);

      int i = 0;
      ContentValues[] allTerms = new ContentValues[map.size()];
      for (Map.Entry<String, String> entry : map.entrySet()) {
        ContentValues values = new ContentValues();
        values.put("key", entry.getKey());
        values.put("value", entry.getValue());

        allTerms[i] = values;
        i++;
      }
      // One bulk insert writes all rows. Any exception is printed and skips the in-memory merge.
      resolver.bulkInsert(InvestingContract.TermsDict.CONTENT_URI,
          allTerms);
      // Merging into the in-memory terms map lets getTerm return the new texts without a full
      // reload.
      this.terms.putAll(map);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void restartMetaAndStartActivity(Activity activity) {
    // Defaults to invalidating the stored metadata timestamp.
    this.restartMetaAndStartActivity(activity, true);
  }

  /**
   * @param activity                - invoking activity
   * @param invalidDBFromLastUpdate - checks whether to invalidate lastUpdateDate of meta
   */
  @SuppressLint("InlinedApi")
  public void restartMetaAndStartActivity(Activity activity, boolean invalidDBFromLastUpdate) {
    try {
      if (invalidDBFromLastUpdate) {
        // Resetting the last-update time to -1 and flagging the remote config cache both mark the
        // stored metadata as stale.
        mApp.putPrefLong(R.string.pref_last_metadata_update, -1L);
        mApp.setBoolPref(R.string.pref_should_invalidate_remote_config_cache, true);
      }

      Intent intent = new Intent(activity, SplashSplitter.class);
      // NEW_TASK together with CLEAR_TASK drops the whole back stack, so the splash flow starts
      // fresh.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      activity.startActivity(intent);
      activity.finish();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Receives the outcome of reloadFromServer, with exactly one method called per broadcast while a
   * caller is registered.
   */
  public interface OnMetaDataLoaded {
    void onMetaLoadedSuccess();

    void onMetaLoadedFailure();
  }

  /**
   * A non-static inner class, so onReceive reads and reloads the enclosing instance's fields
   * directly.
   */
  public class MetaDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      AppLogger.tag("deepLink").debug("MetaDataReceiver onReceive");
      // A missing extra counts as failure.
      boolean isSuccess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
      // With no caller registered, the broadcast is ignored entirely, and no reload happens even
      // on success.
      if (metaDataLoadedCaller != null) {
        if (isSuccess) {
          // Reloads every set before notifying the caller, so the callback sees fresh data.
          initMetaDataArrays();
          metaDataLoadedCaller.onMetaLoadedSuccess();
        } else {
          metaDataLoadedCaller.onMetaLoadedFailure();
        }
      }
    }
  }

}
