/*
 * Runs the app's background server work. Each intent queued to this WakefulIntentService reaches
 * handleWakefulIntent, which switches on the action string and calls one handler. Handlers make
 * blocking calls through the NetworkClient built in onCreate, store the answers in the content
 * provider tables, Realm or the application's preferences, and put extras on a result intent.
 * Pairs the instrument table does not know yet are fetched with getInstruments and stored before
 * their quote data, through helpers such as buildPairsMap, loadQuotePairs and savePairsAttributes.
 * After the handler returns, the success flag is added and the result intent goes out as a local
 * broadcast, under the request's action unless the handler set another.
 */
package com.quaterex.investing.data.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.WakefulIntentService;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.data.network.NetworkClient;
import com.google.gson.Gson;
import android.os.Process;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.log.AppLogger;
import com.quaterex.investing.data.responses.GetInstrumentsResponse;
import java.util.ArrayList;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.entities.EntitiesList;
import com.quaterex.investing.data.entities.News;
import com.quaterex.investing.data.entities.Pairs_data;
import com.quaterex.investing.data.entities.Screen;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmICO;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.responses.FinancialsResponse;
import com.quaterex.investing.data.responses.ICOResponse;
import com.quaterex.investing.data.responses.InstrumentCommentResponse;
import com.quaterex.investing.data.responses.InstrumentReplyResponse;
import com.quaterex.investing.data.responses.SavedItemsResponse;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.data.responses.SentimentsResponse;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import android.net.Uri;
import android.text.TextUtils;
import com.quaterex.investing.widget.WidgetProvider;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.entities.Pairs_attr;
import com.quaterex.investing.data.entities.PortfolioQuotes;
import com.quaterex.investing.data.entities.Portfolios;
import com.quaterex.investing.data.entities.Positions;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.requests.ArticlesRequest;
import com.quaterex.investing.data.requests.RegisterUserRequestIfUdidChanged;
import com.quaterex.investing.data.responses.CryptoMergeResponse;
import com.quaterex.investing.data.responses.GetArticlesResponse;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import io.realm.Realm;
import java.util.HashMap;
import java.util.LinkedHashMap;
import android.os.Parcelable;
import android.util.Log;
import com.quaterex.investing.ui.components.EconomicCalendarParser;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.network.NetworkConnectionManager;
import com.quaterex.investing.data.entities.Earning;
import com.quaterex.investing.data.entities.Ecal;
import com.quaterex.investing.data.entities.HolidayData;
import com.quaterex.investing.data.requests.PortfoliosRequest;
import com.quaterex.investing.data.responses.BaseResponse;
import com.quaterex.investing.data.responses.HistoricalDataResponse;
import com.quaterex.investing.data.responses.RelatedDataResponse;
import com.quaterex.investing.data.responses.WebinarsResponse;
import com.google.android.gms.auth.GoogleAuthUtil;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.Set;
import android.util.Patterns;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.network.NetworkTools;
import com.quaterex.investing.data.realm.realm_objects.CryptoItem;
import com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl;
import com.quaterex.investing.data.responses.BonusInfoResponse;
import com.quaterex.investing.data.responses.CryptoResponses;
import com.quaterex.investing.data.responses.EarningsChartResponse;
import com.quaterex.investing.data.responses.FlagResponse;
import com.quaterex.investing.data.responses.GetLinkInfoResponse;
import com.quaterex.investing.data.responses.TermsAndConditionsResponse;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import com.quaterex.investing.data.enums.SavedItem;
import com.quaterex.investing.data.enums.SectionHeaderTypesEnum;
import com.quaterex.investing.data.entities.TrendingPair;
import com.quaterex.investing.data.realm.realm_objects.EditionTrendingQuoteObject;
import com.quaterex.investing.data.realm.realm_objects.WorldwideTrendingQuoteObject;
import com.quaterex.investing.data.requests.InstrumentCommentsRequest;
import com.quaterex.investing.data.requests.SavedItemsRequest;
import com.quaterex.investing.data.responses.AlertFeedResponse;
import com.quaterex.investing.data.responses.AlertCounterValueResponse;
import com.quaterex.investing.data.responses.AllCurrenciesResponse;
import com.quaterex.investing.data.responses.GetDeleteInstrumentNotificationResponse;
import com.quaterex.investing.data.responses.GetTrendingResponse;
import com.quaterex.investing.data.responses.PortfolioCurrenciesResponse;
import com.quaterex.investing.data.responses.SavedCommentResponse;
import com.quaterex.investing.data.responses.SimpleResponse;
import com.quaterex.investing.data.responses.SpecificCurrencyResponse;
import android.database.sqlite.SQLiteDatabase;
import com.quaterex.investing.data.content_provider.DbHelper;
import com.quaterex.investing.data.entities.InterstitialAds;
import com.quaterex.investing.data.entities.TechnicalData;
import com.quaterex.investing.data.responses.a_stock_screener.SecondaryCriteriaResponse;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerData;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerResponse;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerSavedScreensResponse;
import io.realm.RealmResults;
import android.util.LongSparseArray;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.data.entities.CategoryObject;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.entities.UserTmp;
import com.quaterex.investing.data.requests.AndroidProductIDSRequest;
import com.quaterex.investing.data.requests.TpRequest;
import com.quaterex.investing.data.responses.AndroidProductIDSResponse;
import com.quaterex.investing.data.responses.AuthenticationResponse;
import com.quaterex.investing.data.responses.GetAlertRegisterResponse;
import com.quaterex.investing.data.responses.GetAlertRegisterStringResponse;
import com.quaterex.investing.data.responses.GetAuthorRegisterResponse;
import com.quaterex.investing.data.responses.GetAuthorUnfollowResponse;
import com.quaterex.investing.data.responses.EnrollWebinarResponse;
import com.quaterex.investing.data.responses.UserVotesResponse;
import android.os.Bundle;
import com.quaterex.investing.data.requests.BrokerRequest;
import com.quaterex.investing.data.responses.BrokerResponse;
import com.quaterex.investing.data.enums.PortfolioObject;
import io.realm.RealmList;
import java.net.URLEncoder;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.data.requests.AuthenticationRequest;
import com.quaterex.investing.data.responses.CalendarAttrResponse;
import com.quaterex.investing.data.responses.GetEarningsEventResponse;
import com.quaterex.investing.data.responses.GetEventRegisterResponse;
import com.quaterex.investing.data.responses.GetInstrumentAlertsResponse;
import java.util.Iterator;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.requests.BonusInfoRequest;
import com.quaterex.investing.data.requests.PurchaseRequest;
import com.quaterex.investing.data.requests.RegisterUserRequest;
import com.quaterex.investing.data.responses.AppsFlyerResponse;
import com.quaterex.investing.data.responses.MetadataResponse;
import com.quaterex.investing.data.responses.PortfolioRelatedArticlesResponse;
import com.google.gson.JsonObject;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Background service
 */
public class MainService extends WakefulIntentService {

    /**
     * Blocking server client, created once in onCreate and shared by every handler; each of its
     * calls returns the parsed answer or null, and the handlers test that before use.
     */
    private NetworkClient apiClient;
    /**
     * One Gson for the handlers that turn request objects into JSON strings themselves, such as
     * the comment report and the saved-items calls.
     */
    private Gson gson;
    /**
     * The application cast once in onCreate; handlers use it for preferences, the signed-in user,
     * language ids and widget state.
     */
    private InvestingApplication application;

    /**
     * Builds an intent for this service with the given action. setPackage makes it explicit, so
     * only the app package "com.quaterex.investingCN" can receive it, as implicit service intents
     * are refused on newer Android.
     */
    public static Intent getIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage("com.quaterex.investingCN");

        return intent;
    }

    /**
     * Fields are set here, before any intent is handled, so the handlers can use them without null
     * checks.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Cast assumes the application class extends InvestingApplication; otherwise onCreate
        // throws ClassCastException.
        application = (InvestingApplication) getApplication();
        // The client is built on the application context so it does not hold on to the service
        // instance.
        apiClient = new NetworkClient(getApplicationContext());
        gson = new Gson();
    }

    /**
     * Removes the breaking-news notification posted under the push handler's id. It backs
     * ACTION_MARK_ITEM_WATCHED; any failure, such as a missing notification service, is printed
     * and ignored.
     */
    private void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(PushHandlerService.NOTIFICATION_BREAKING_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * Entry point for every queued intent. The start time is kept only to log how long the action
   * took. A handler that throws leaves this method before the broadcast at its end, so the screen
   * waiting on that action gets no answer.
   */
  @Override
  protected void handleWakefulIntent(Intent intent) {
    long startTime = System.currentTimeMillis();

    // The handlers block on network and storage, so the thread is dropped to background priority
    // to keep them from competing with the UI.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    // The answer starts with the request's action, so a receiver registered for the request action
    // gets its answer. Several handlers replace the action with a _SUCCESS, _FAIL or _REFRESHED
    // one, and then the screens listen for that instead.
    Intent resultIntent = new Intent(intent.getAction());
    // Stays false for every case that does not assign it, even when the work went through (for
    // example the alert list refreshes, searches and portfolio quote changes); those screens read
    // the action or other extras instead.
    boolean success = false;

    // A switch on a String calls equals on it, so every intent must carry an action: a null action
    // throws NullPointerException here. An unknown action falls to default and still produces a
    // broadcast with success false.
    switch (intent.getAction()) {
      case "com.quaterex.investing.ACTION_EARNINGS_REFRESH" :
        success = refreshEarningsEvents(resultIntent);
        break;
      case "com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESH":
        refreshInstrumentAlerts(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_AUTHORS_REFRESH":
        refreshAuthors(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_EC_ALERTS_REFRESH":
        success = refreshEconomicAlerts(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_MISSING_ECONOMIC_EVENTS":
        refreshMissingEconomicEvents(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_MISSING_INSTRUMENTS_EVENTS":
        // The missing attribute rows for the listed pairs are fetched and stored; the answer goes
        // out under the instrument alerts refreshed action so the alert lists reload with the new
        // names.
        ArrayList<String> ids = intent.getStringArrayListExtra("MISSING_INSTRUMENTS_EVENTS");
        GetInstrumentsResponse response = apiClient.getInstruments(ids);
        if (response != null && response.data != null) {
          savePairsAttributes(response.data.pairs_attr);
        }
        resultIntent.setAction("com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESHED");
        break;
      case "com.quaterex.investing.ACTION_UNFOLLOW_EVENT":
        unfollowEconomicEvent(intent, resultIntent);
        break;
      // This action runs the device re-registration step only when a merge token is stored.
      case "com.quaterex.investing.ACTION_MERGE_CRYPTO_DATA":
        registerUserIfUdidChanged();
        break;
      case "com.quaterex.investing.ACTION_GET_SIBLINGS":
        success = handlePairSiblings(intent, resultIntent);
        break;
      // Marking an item watched only clears the breaking notification; nothing is sent to the
      // server.
      case "com.quaterex.investing.ACTION_MARK_ITEM_WATCHED":
        cancelNotification();
        break;
      case "com.quaterex.investing.ACTION_HANDLE_GET_MISSING_ARTICLE":
        handleNewsOrAnalysis(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_AUTHENTICATE":
        success = authenticate(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_SEARCH":
        searchByType(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_SEARCH_POPULAR":
        searchByQuery(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST":
        requestVerificationCode(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_VERIFICATION_PINCODE":
        verifyPhoneCode(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_INSTRUMENT_REPLIES":
        success = loadReplies(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_ADD_INSTRUMENT_COMMENT":
        success = addComment(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_SEND_USER_VOTE":
        success = sendUserVotes(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_USER_VOTES":
        success = loadUserVotes();
        break;
      case "com.quaterex.investing.ACTION_SEND_PIXEL":
        sendPixel(intent);
        break;
      // This action and ACTION_GET_COMMENTS_PREVIEW below have no package prefix, so the sending
      // code must use exactly these strings.
      case "ACTION_SEND_TP":
        countArticleViews(intent);
        break;
      case "com.quaterex.investing.ACTION_GET_ANDROID_PRODUCT_IDS_INFO":
        success = fetchPurchaseProducts(resultIntent);
        break;
      case "com.quaterex.investing.ACTION_CREATE_ALERT":
        createAlert2(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_ENROLL_WEBINAR":
        success = registerWebinar(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_FOLLOW_CREATE_ALERT":
        followAuthor(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_UNFOLLOW_AUTHOR":
        unfollowAuthor(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_CREATE_ECONOMIC_ALERT":
        createEconomicAlert(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION":
        deleteInstrumentAlert(intent, resultIntent);
        break;
      case "com.quaterex.ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE":
        changeInstrumentNotificationState(intent, resultIntent);
        break;
      case "com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE":
        toggleEconomicAlert(intent);
        break;
      case "com.quaterex.investing.ACTION_CHANGE_EARNINGS_NOTIFICATION_STATE":
        changeEconomicNotificationState(intent, resultIntent);
        break;
      case "com.quaterex.ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE":
        changeAuthorNotificationState(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_DELETE_EARNINGS_EVENT":
        success = deleteEconomicAlert(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_DELETE_POSITION":
        success = deletePosition(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_CREATE_PORTFOLIO":
        success = createPortfolio(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_EDIT_PORTFOLIO":
        success = editPortfolios(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QUOTES":
        success = updatePortfolioList(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QOUTES_FROM_DB":
        success = updatePortfolioInstruments(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_DELETE_PORTFOLIO_QUOTES":
        deletePortfolioQuotes(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES":
        success = updatePortfolioQuotes(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_LOCAL_PORTFOLIO_QUOTES":
        updateScreenData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_ADD_PORTFOLIO_QUOTES":
        changePortfolioQuotes(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_CLOSE_POSITION":
        success = closePosition(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_POSITIONS":
        success = loadHoldingsPositions(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_PORTFOLIOS":
        success = syncPortfolios(resultIntent);
        break;
      case "com.quaterex.investing.ACTION_ADD_POSITIONS":
        success = addPosition(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_UPDATE_CURRENCY":
        success = updateHoldingsCurrency(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_FETCH_TERMS_AND_CONDITION":
        success = syncTermsAndConditions();
        break;
      case "com.quaterex.investing.ACTION_SEND_BROKER_DEAL":
        // The broker deal and silent push results are sent without reading the answer, so success
        // is reported true whatever the server says.
        apiClient.sendCloseBrokerDeal();
        success = true;
        break;
      case "com.quaterex.investing.ACTION_SEND_SILENT_PUSH_RESULT":
        apiClient.sendSilentPushResult(intent.getBooleanExtra("INTENT_BAIDU_PUSH_RESULT", false));
        success = true;
        break;
      case "com.quaterex.investing.ACTION_HISTORICAL_DATA":
        success = updateHistoricalData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REFRESH_ENDPOINT":
        sendRegistrationUpdate();
        break;
      case "com.quaterex.investing.ACTION_GET_EARNINGS_LIST":
        success = updateEarningsScreen(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_THIRD_PARTY_RELATED_DATA":
        loadRelatedNews(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_LOGIN_STAGE_STATUS":
        // The login stage is read by a direct blocking call and copied onto the answer as it is;
        // success stays false for this action.
        resultIntent.putExtra("INTENT_MANDATORY_LOGIN_SCREEN", apiClient.getMandatoryLoginScreen());
        break;
      case "com.quaterex.investing.ACTION_GET_ECONOMIC_CALENDAR":
        success = updateScreenEvents(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_GOOGLE_TOKEN":
        success = fetchGoogleToken(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_AUTHOR_PROFILE":
        success = loadAuthorProfile(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_WEBINARS":
        success = loadWebinars(resultIntent);
        break;
      case "com.quaterex.investing.ACTION_ADD_SENTIMENT":
        success = loadInstrumentSentiment(intent);
        break;
      // Both broker actions use one handler; the section id extra decides whether one section or
      // the whole brokers screen is requested.
      case "com.quaterex.investing.ACTION_CREATE_BROKERS_REQUEST":
      case "com.quaterex.investing.ACTION_CREATE_BROKERS_SECTION_REQUEST":
        success = getBrokersData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_SEND_LOG_OUT":
        updateUserToken(intent);
        break;
      case "com.quaterex.investing.ACTION_UPDATE_WIDGET_IDS":
        updateWidgetIds(intent);
        break;
      case "com.quaterex.investing.ACTION_GET_BONUS_INFO":
        success = fetchBonusInfo(intent);
        break;
      case "com.quaterex.investing.GET_APP_META_DATA":
        success = fetchAppMetaData();
        break;
      case "com.quaterex.investing.ACTION_UPDATE_WIDGET_VALUES":
        updateWidgetValues();
        break;
      case "com.quaterex.investing.ACTION_CLOSE_SENTIMENT":
        success = loadSentimentById(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_FETCH_SENTIMENT":
        success = loadSortedSentiments(intent);
        break;
      case "com.quaterex.investing.ACTION_UPLOAD_PURCHASE_INFO":
        success = sendPurchase();
        break;
      case "com.quaterex.investing.ACTION_UPLOAD_PURCHASE_ACCEPTED":
        success = ping();
        break;
      case "com.quaterex.investing.ACTION_SEND_APPSFLYER_DATA":
        sendAppsFlyerData();
        break;
      case "com.quaterex.investing.ACTION_FETCH_URL_HTML":
        success = loadDeepLinkHtml(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_LINK_INFO":
        success = resolveDeepLink(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY":
        success = loadCryptoScreen(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_BROKER_NAME":
        success = loadBrokerInfo(resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_FINANCIALS":
        success = loadFinancialsScreen(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_EARNINGS_CHART":
        success = loadEarningsChart(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_MARKET_SECTION":
        success = syncScreenData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_TRENDING_DATA":
        success = syncTrendingQuotes(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_FED_RATE_MONITOR_DATA":
        success = loadFedRateMonitor();
        break;
      case "com.quaterex.investing.ACTION_IMPORT_PORTFOLIO":
        success = importPortfolioFromYahoo(intent);
        break;
      case "com.quaterex.investing.ACTION_REPORT_COMMENT":
        success = reportComment(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_SHARE_URL":
        success = getSharedCommentUrl(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_NEXT_SAVED_ITEMS_BLOCK":
        success = syncSavedItems(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_DELETE_SAVED_ITEM":
        success = uploadSavedItems(intent);
        break;
      case "com.quaterex.investing.ACTION_GET_SAVED_COMMENT":
        success = loadSavedComment(intent, resultIntent);
        break;
      // Saving an item and saving a comment are the same server call, told apart by the item type
      // extra.
      case "com.quaterex.investing.ACTION_SAVE_ITEM":
      case "com.quaterex.investing.ACTION_SAVE_COMMENT":
        success = checkSavedItem(intent);
        break;
      case "com.quaterex.investing.ACTION_GET_SAVED_ITEMS":
        success = refreshSavedItems(resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_ALERT_COUNTER_DATA":
        success = syncAlertFeed(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_REQUEST":
        fetchPortfolioCurrencies(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_CREATE_AVAILABLE_CURRENCIES_LIST_REQUEST":
        fetchAllCurrencies(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_CREATE_SPECIFIC_CURRENCIES_REQUEST":
        fetchSpecificCurrencies(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_ADS":
        updateInterstitialAds(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_STOCK_SCREENER_SAVE_SCREEN":
        checkSavedScreenSaved(intent,resultIntent);
        break;
      case "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_TOP_SCREENS":
        addTopScreenHistograms(intent,resultIntent);
        break;
      case "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_HISTOGRAMS":
        addStockScreenerHistograms(intent,resultIntent);
        break;
      case "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_DEFAULT":
        initStockScreenerDefaults();
        break;
      case "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SEARCH":
        addStockScreenerSearch(intent,resultIntent);
        break;
      case "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SAVED_SCREENS":
        addSavedScreenHistograms(resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_OVERVIEW_SCREEN":
        success = handleInstrumentScreen(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_COMPONENTS":
        success = handleScreenData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_ECONOMIC_OVERVIEW":
        success = addEconomicCalendarData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_ECONOMIC_OVERVIEW_HISTORY":
        success = addEconomicHistoricalData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_INSTRUMENT_NEWS":
        success = addNewsData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_INSTRUMENT_ANALYSIS":
        success = addArticlesData(intent, resultIntent);
        break;
      // The preview and the full comments list share one handler; the preview flag is echoed back
      // so the receiver can tell them apart.
      case "ACTION_GET_COMMENTS_PREVIEW":
      case "com.quaterex.investing.ACTION_REALM_GET_INSTRUMENT_COMMENTS":
        success = addCommentsData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_EARNINGS":
        addEarningsData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_TECHNICAL_DATA":
        addTechnicalData(intent, resultIntent);
        break;
      // The missing-quotes work broadcasts its own finish intent; the generic answer below also
      // goes out, with success false. Nothing is done when the id list extra is absent.
      case "com.quaterex.investing.ACTION_REALM_MISSING_QUOTES":
        if (intent.getStringArrayListExtra("MISSING_QUOTES") != null) {
          fetchMissingQuotes(intent.getStringArrayListExtra("MISSING_QUOTES"), intent.getBooleanExtra("MISSING_POPULAR", false));
        }
        break;
      case "com.quaterex.investing.ACTION_GET_REALM_ARTICLES":
        success = loadScreenData2(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_REALM_ICOS":
        success = loadIcoScreen(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS":
        // The email alert status is sent without checking the answer, so this case always reports
        // success.
        boolean isAlert = intent.getBooleanExtra(IntentConsts.EMAIL_ALERT, false);
        apiClient.setEmailAlertStatus(isAlert);
        success = true;
        break;
      case "com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS":
        success = loadEmailSubscription(resultIntent);
        break;
      case "com.quaterex.investing.ACTION_UPDATE_INSTRUMENT_NOTIFICATION":
        createAlert(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_UPDATE_USER_RECENT":
        loadRecentQuotes();
        break;
      case "com.quaterex.investing.ACTION_GET_MARKET_SCREEN":
        loadScreenData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_PORTFOLIO_RELATED_ARTICLES":
        success = getPortfolioNews(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA":
        success = getInstrumentData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_CREATE_CURRENCIES_REQUEST":
        handleCurrencies(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_EARNINGS_EDITED":
        success = deleteInstrumentNotification(intent);
        break;
      default:
        break;
    }

    // The duration covers the whole handler, network and storage included.
    AppLogger.tag("MainService").debug("Service took finished after " + (System.currentTimeMillis() - startTime) + "-milisecs, for action = " + intent.getAction());
    // Receivers read this flag to choose between showing data and showing an error.
    resultIntent.putExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", success);
    // LocalBroadcastManager delivers only to receivers registered with it inside this process.
    LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
  }

	/** Keeps the user's sentiments a sentiments_api answer carries, from the service and the screens' own calls alike. */
	public static boolean storeSentiments(BaseInvestingApplication application, SentimentsResponse sentimentsResponse) {

		// The request time is saved before the answer is checked, so a failed or empty answer
		// still counts as a recent request for whoever reads this preference.
		application.putPrefLong(com.quaterex.investingCN.R.string.pref_last_sentiments_request, System.currentTimeMillis());

		// Only a non-empty sentiments list under data[0].screen_data is stored; a null answer, an
		// empty data list or an empty sentiments list returns false and leaves Realm as it was.
		if(sentimentsResponse != null && sentimentsResponse.data != null && sentimentsResponse.data.size() > 0
				&& sentimentsResponse.data.get(0) != null && sentimentsResponse.data.get(0).screen_data != null
				&& sentimentsResponse.data.get(0).screen_data.data != null
				&& sentimentsResponse.data.get(0).screen_data.data.size() > 0){

			RealmInitManager.initSentiments(sentimentsResponse.data.get(0).screen_data);
			return true;
		} else return false;
	}

	/**
	 * Copies each server news item into a new RealmNews tagged with the screen and instrument the
	 * list belongs to, keeping the answer's order. The body is copied only for full items: a
	 * partial item keeps no body, so a stored partial article does not look complete. A null list
	 * throws when iterated.
	 */
	public static ArrayList<RealmNews> toRealmNews(ArrayList<News> newses, int screenId, long instrumentId) {
		ArrayList<RealmNews> realmNewses = new ArrayList<>();
		RealmNews realmNews;
		for (News news : newses) {
			realmNews = new RealmNews();
			realmNews.setId(news.news_ID);  // Mind the uppercase "news_ID" in the model ...
			realmNews.setNews_provider_name(news.news_provider_name);
			realmNews.setHEADLINE(news.HEADLINE);  // Mind the uppercase "HEADLINE" in the model ...
			if (!news.isPartial()) realmNews.setBODY(news.BODY);  // Mind the uppercase "BODY" in the model ...
			realmNews.setRelated_image(news.related_image);
			realmNews.setRelated_image_big(news.related_image_big);
			realmNews.setLast_updated(news.last_updated);
			realmNews.setLast_updated_uts(news.last_updated_uts);
			realmNews.setNews_link(news.news_link);
			realmNews.setVid_filename(news.vid_filename);
			realmNews.setType(news.type);
			realmNews.setThird_party_url(news.third_party_url);
			realmNews.setComments_cnt(news.comments_cnt);
			realmNews.setCategory(news.category);
			realmNews.setScreenId(screenId);
			realmNews.setInstrumentId(instrumentId);
			realmNewses.add(realmNews);
		}
		return realmNewses;
	}

	/**
	 * Builds RealmICO rows from the ICO answer. The ico id is parsed as a long, so a non-numeric
	 * id throws NumberFormatException, which loadIcoScreen catches and reports as failure.
	 */
	private ArrayList<RealmICO> toRealmIcos(List<ICOResponse.DataItem> icosData) {
		ArrayList<RealmICO> realmIcos = new ArrayList<>();
		RealmICO ico;
		for (ICOResponse.DataItem icoData : icosData) {
			ico = new RealmICO();
			ico.setIco_id(Long.parseLong(icoData.getIcoId()));
			ico.setSponsored_type(icoData.getSponsoredType());
			ico.setIco_token_name(icoData.getIcoTokenName());
			ico.setIco_category(icoData.getIcoCategory());
			ico.setIco_flag(icoData.getIcoFlag());
			ico.setIco_funds_raised(icoData.getIcoFundsRaised());
			ico.setRelated_days(icoData.getRelatedDays());
			ico.setToken_sale_link(icoData.getTokenSaleLink());
			ico.setTotal_supply(icoData.getTotalSupply());
			ico.setIco_percent(icoData.getIcoPercent());
			ico.setToken_symbol(icoData.getTokenSymbol());
			ico.setIco_percent_color(icoData.getIcoPercentColor());
			ico.setIco_complete_pct(icoData.getIcoPercentComplete());
			ico.setIco_status_text(icoData.getStatusText());
			realmIcos.add(ico);
		}
		return realmIcos;
	}

	/**
	 * Copies the screen's analysis items into fresh RealmAnalysis objects tagged with screen and
	 * instrument ids.
	 */
	private ArrayList<RealmAnalysis> toRealmAnalyses(Screen screen, int screenId, long instrumentId) {
		ArrayList<RealmAnalysis> realmAnalyses = new ArrayList<>();
		RealmAnalysis realmAnalysis;
		for (RealmAnalysis analysis : screen.analysis) {
			realmAnalysis = new RealmAnalysis();
			realmAnalysis.setId(analysis.getId());
			realmAnalysis.setArticle_title(analysis.getArticle_title());
			realmAnalysis.setArticle_time(analysis.getArticle_time());
			realmAnalysis.setArticle_author(analysis.getArticle_author());
			realmAnalysis.setArticle_author_ID(analysis.getArticle_author_ID());
			realmAnalysis.setRelated_image(analysis.getRelated_image());
			realmAnalysis.setArticle_href(analysis.getArticle_href());
			realmAnalysis.setThird_party_url(analysis.getThird_party_url());
			// The article body is kept only when is_partial is not "Yes" in any letter case, so a
			// partial answer never stores a cut body.
			if (!"Yes".equalsIgnoreCase(analysis.getIs_partial())) realmAnalysis.setArticle_data(analysis.getArticle_data());
			realmAnalysis.setComments_cnt(analysis.getComments_cnt());
			realmAnalysis.setAuthorNumArticles(analysis.getAuthorNumArticles());
			realmAnalysis.setScreenId(screenId);
			realmAnalysis.setInstrumentId(instrumentId);
			realmAnalyses.add(realmAnalysis);
		}

		// The most-popular screen keeps the server's order; every other screen is sorted newest
		// first by article time.
		if (screenId != ScreenType.ANALYSIS_MOST_POPULAR.getScreenId()) {
			Collections.sort(realmAnalyses, (rhs, lhs) -> compareArticleTime(rhs, lhs));
		}

		return realmAnalyses;
	}

	// newest article first
	private static int compareArticleTime(RealmAnalysis news1, RealmAnalysis news2) {
		// Orders by article time descending: with times 200 and 100 the first compares as -1, so
		// the article at 200 comes first; equal times compare as 0 and keep their order in the
		// stable sort.
		final long left = news1.getArticle_time();
		final long right = news2.getArticle_time();
		return left > right ? -1 : left == right ? 0 : 1;
	}

	/**
	 * Returns the sibling ids stored for an instrument in the siblings table, as strings, in
	 * cursor order; an instrument with no sibling rows gives an empty list. The cursor is closed
	 * in the finally block whatever happens.
	 */
	private ArrayList<String> loadSiblingIds(long instrumentId){
		ArrayList<String> instrumentIds = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(InvestingContract.SiblingsDict.CONTENT_URI, new String[]{"sibling_id"}, "_id = ?", new String[] { String.valueOf(instrumentId) }, null);
			while (cursor != null && cursor.moveToNext()) {
				String siblingId = String.valueOf(cursor.getString(cursor.getColumnIndex("sibling_id")));
				instrumentIds.add(siblingId);
			}
		}
		finally {
			if (cursor != null) cursor.close();
		}
		return instrumentIds;
	}

	/**
	 * Turns the point value typed by the user into dot-decimal text for the server. With a comma
	 * locale, "1.234,56": the comma sits three from the end, giving "1.234.56"; the loop then
	 * drops the dot at index 1 and stops at "1234.56", whose dot is three from the end. With a dot
	 * locale, "1,234.56" loses its commas: "1234.56". A missing extra returns null.
	 */
	private String resolveTarget(Intent intent){
		String target = intent.getStringExtra("com.quaterex.investing.INTENT_POINT_VALUE");

		if(target != null) {
			if (AppUtils.usesCommaDecimalSeparator(application)) {
				// a comma three characters from the end is taken as the decimal separator
				if (target.contains(",") && target.indexOf(",") == target.length() - 3)
					target = target.replace(",", ".");
				// drop every dot except one that is three characters from the end
				boolean hasChanged = true;
				while (hasChanged) {
					int startIndex = target.indexOf(".");
					// A dot is kept only in the two-decimal position; "1.5" therefore becomes "15"
					// in a comma locale, since its dot is not three characters from the end.
					if (startIndex == -1 || startIndex == target.length() - 3) {
						hasChanged = false;
					} else
						target = target.substring(0, startIndex) + target.substring(startIndex + 1);
				}
			} else {
				if (target.contains(","))
					target = target.replace(",", "");
			}
		}

		return target;
	}

	/**
	 * Refreshes quotes by id. Pairs whose instrument row exists are stored into Realm at once with
	 * that row; the rest get their attributes fetched in one request, stored, and are then stored
	 * in a second pass. A pair still without a row after the fetch is skipped.
	 */
	private void fetchMissingQuotes(ArrayList<String> missingQuotes, boolean missingPopular) {
		ScreenDataResponse pairsApiResponse = apiClient.getMissingQuotes(missingQuotes);
		if (pairsApiResponse != null && pairsApiResponse.data != null && pairsApiResponse.data.get(0) != null
				&& pairsApiResponse.data.get(0).screen_data != null && pairsApiResponse.data.get(0).screen_data.pairs_additional != null) {
			List<Pairs_data> arrayPairsMissing = new ArrayList<>();

			for (Pairs_data pair : pairsApiResponse.data.get(0).screen_data.pairs_additional) {
				Cursor cursor = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{""+pair.pair_ID}, null);

				// pairs not yet in the instrument table get their attributes fetched below
				boolean isEmpty = !(cursor != null && cursor.getCount() >= 1);

				// initQuotePairData reads the pair's attributes from the cursor here, so the
				// cursor is closed only after that call.
				if (!isEmpty) RealmInitManager.initQuotePairData(pair, null, cursor, application);
				else arrayPairsMissing.add(pair);
				if (cursor != null) cursor.close();
			}
			if(arrayPairsMissing.size() > 0){
				ArrayList<String> details = new ArrayList<>();
				for(Pairs_data pairsData: arrayPairsMissing){
					details.add(""+pairsData.pair_ID);
				}

				// One request for all missing pairs, instead of one per pair.
				GetInstrumentsResponse response = apiClient.getInstruments(details);
				if(response != null && response.data != null) {
					savePairsAttributes(response.data.pairs_attr);
				}

				for(Pairs_data pairsData: arrayPairsMissing){
					Cursor cursor = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{""+pairsData.pair_ID}, null);

					if(cursor != null && cursor.getCount() > 0) {
						RealmInitManager.initQuotePairData(pairsData, null, cursor, application);
					}
					if (cursor != null) cursor.close();
				}
			}
		}

		// The finish intent is separate from the generic answer; FROM_ACTION names the request,
		// and the popular flag and the original ids are echoed only for the popular list.
		Intent intent = new Intent("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES_FINISHED");
		intent.putExtra("FROM_ACTION", "com.quaterex.investing.ACTION_REALM_MISSING_QUOTES");
		if (missingPopular) {
			intent.putExtra("MISSING_POPULAR", missingPopular);
			intent.putStringArrayListExtra("MISSING_QUOTES", missingQuotes);
		}

		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	// stores the quotes; ids that are missing get their attributes fetched and the quotes are stored again
	private void storePortfolioQuotes(ScreenDataResponse response, Long mInstrumentId) {
		// initPortfolioQuotes returns the ids it could not store because their instrument rows are
		// missing; those rows are fetched and saved before the second pass.
		ArrayList<String> missedIds = RealmInitManager.initPortfolioQuotes(response, mInstrumentId, application, false);
		if(missedIds.size() > 0){
			GetInstrumentsResponse instrumentsResponse = apiClient.getInstruments(missedIds);
			if(instrumentsResponse != null && instrumentsResponse.data != null) {
				savePairsAttributes(instrumentsResponse.data.pairs_attr);
			}

			// The second pass stores the quotes whose attributes have now arrived; ids the server
			// did not describe stay unstored.
			missedIds = RealmInitManager.initPortfolioQuotes(response, mInstrumentId, application, false);
		}
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	private Cursor queryInstrument(long id) {
		return getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{String.valueOf(id)}, null);
	}

	/**
	 * Writes the alert feed in one provider batch. On a pull (first page) the whole feed table is
	 * deleted first in the same batch, so a refresh replaces the list and a next-page call appends
	 * to it. Nothing at all is written, not even the delete, when the list is null or empty.
	 */
	private void storeAlertFeed(List<AlertFeedResponse.AlertCounterData> alertsData, boolean isPull, String currentScreenId) throws OperationApplicationException, RemoteException{
		if (alertsData != null && alertsData.size() > 0) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			// The timestamp is written even if the batch later fails.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis()).apply();

			if (isPull) {
				operations.add(ContentProviderOperation.newDelete(InvestingContract.AlertFeedDict.CONTENT_URI).build());
			}

			for (AlertFeedResponse.AlertCounterData alertData : alertsData) {
				// Rows without an oid (0) are skipped, as are rows with no lang_id unless mmt is 1.
				if(alertData != null && alertData.oid != 0 && (alertData.lang_id != null || alertData.mmt == 1)){
					ContentValues values = alertData.toContentValues();
					// The screen id comes from the answer as a string; a non-numeric value makes
					// Integer.valueOf throw NumberFormatException.
					values.put("screen_id", Integer.valueOf(currentScreenId));
					operations.add(ContentProviderOperation.newInsert(InvestingContract.AlertFeedDict.CONTENT_URI).withValues(values).build());
				}
			}

			// applyBatch runs the delete and all inserts in list order against the app's provider
			// authority.
			getContentResolver().applyBatch("com.quaterex.investingCN.provider", operations);
		}
	}

	/**
	 * Inserts one page of saved items in one batch, numbering item_order from startingIndex + 1:
	 * with a start index of 20 the first item gets 21, the next 22, so later pages continue the
	 * order of earlier ones. Remote, batch and null errors are printed and the page is dropped.
	 */
	private void storeSavedItems(SavedItemsResponse.SavedItemsData savedItemsData, int startingIndex) {
		try {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis()).apply();

			int index = startingIndex + 1;

			for (SavedItemsResponse.SavedItem itemData : savedItemsData.data) {
				if(itemData != null){
					ContentValues values;
					// An item whose values cannot be built is still inserted, as an empty row
					// without an order.
					if(itemData.toContentValues() != null) {
						values = itemData.toContentValues();
						values.put("item_order", index++);
					} else {
						values = new ContentValues();
					}

					operations.add(ContentProviderOperation.newInsert(InvestingContract.SavedItemsDict.CONTENT_URI).withValues(values).build());
				}
			}

			getContentResolver().applyBatch("com.quaterex.investingCN.provider", operations);

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores an ad image once under the private "ads_image" directory, named after the last URL
	 * path segment: ".../img/ad1.png" is saved as ads_image/ad1.png. An existing file is not
	 * downloaded again, so two URLs ending in the same name share one file.
	 */
	private void downloadAdImage(String url) {

		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("ads_image", Context.MODE_PRIVATE);

		String[] splittedUrl = url.split("/");
		final File adImageFile = new File(directory, splittedUrl[splittedUrl.length - 1]);

		if (!adImageFile.exists()) {
			Handler handler = new Handler(getMainLooper());
			// The save is posted to the main looper because Glide's into() must be called on the
			// main thread; this handler runs off it.
			handler.post(() -> saveAdImage(url, adImageFile));
		}
	}

	/**
	 * A URL containing ".gif" anywhere is loaded as a GIF and its raw bytes are written; any other
	 * image is decoded to a bitmap and written as PNG (the quality value is ignored for PNG).
	 */
	private void saveAdImage(String url, File adImageFile) {
		if (url.contains(".gif")) {
			Glide.with(getApplicationContext())
					.load(url)
					.asGif()
					.into(new SimpleTarget() {
						@Override
						public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
							writeResource(new com.bumptech.glide.load.resource.bytes.BytesResource(((com.bumptech.glide.load.resource.gif.GifDrawable) resource).getData()), glideAnimation);
						}

						public void writeResource(com.bumptech.glide.load.resource.bytes.BytesResource resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
							FileOutputStream out = null;
							try {
								out = new FileOutputStream(adImageFile);
								out.write(resource.get());
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									// If opening the file failed, out is still null and close
									// throws NullPointerException, which is caught with the
									// IOException.
									out.close();
								} catch (IOException | NullPointerException e) {
									e.printStackTrace();
								}
							}
						}
					});
		} else {
			Glide.with(getApplicationContext())
					.load(url)
					.asBitmap()
					.into(new SimpleTarget() {
						@Override
						public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
							writeBitmap((Bitmap) resource, glideAnimation);
						}

						public void writeBitmap(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
							FileOutputStream out = null;

							try {
								out = new FileOutputStream(adImageFile);
								resource.compress(Bitmap.CompressFormat.PNG, 100, out);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									out.close();
								} catch (IOException | NullPointerException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}


	/**
	 * True only when the answer's status is "ok" and data[0].screen_data.comments.data exists; a
	 * missing system block or status throws NullPointerException inside the try and counts as
	 * invalid.
	 */
	private boolean hasValidCommentData(InstrumentCommentResponse instrumentCommentDataResponse) {
		boolean isDataValid = false;

		if (instrumentCommentDataResponse != null) {
			try {
				isDataValid = instrumentCommentDataResponse.system.status.equals("ok") && instrumentCommentDataResponse.data != null && instrumentCommentDataResponse.data.get(0) != null
						&& instrumentCommentDataResponse.data.get(0).screen_data != null
						&& instrumentCommentDataResponse.data.get(0).screen_data.comments != null
						&& instrumentCommentDataResponse.data.get(0).screen_data.comments.data != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}
		}

		return isDataValid;
	}

	/**
	 * The same test as the comments check, for a replies answer.
	 */
	private boolean hasValidReplyData(InstrumentReplyResponse instrumentReplyResponse) {
		boolean isDataValid = false;

		if (instrumentReplyResponse != null) {
			try {
				isDataValid = instrumentReplyResponse.system.status.equals("ok") && instrumentReplyResponse.data != null && instrumentReplyResponse.data.get(0) != null
						&& instrumentReplyResponse.data.get(0).screen_data != null
						&& instrumentReplyResponse.data.get(0).screen_data.comments != null
						&& instrumentReplyResponse.data.get(0).screen_data.comments.data != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}
		}

		return isDataValid;
	}

	/**
	 * True only when both the quarterly and the annual tables carry an income (INC) table; a
	 * missing level anywhere in the chain is caught as NullPointerException and gives false.
	 */
	private boolean hasIncomeData(FinancialsResponse incomeResponse) {
		boolean isDataValid = false;

		if (incomeResponse != null) {
			try {
				isDataValid = incomeResponse.data.get(0).screen_data.tbl_data.quarterly != null
						&& incomeResponse.data.get(0).screen_data.tbl_data.annual != null
						&& incomeResponse.data.get(0).screen_data.tbl_data.quarterly.INC != null
						&& incomeResponse.data.get(0).screen_data.tbl_data.annual.INC != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}
		}

		return isDataValid;
	}

	/**
	 * As the income check, for the balance sheet (BAL) tables.
	 */
	private boolean hasBalanceData(FinancialsResponse balanceResponse) {
		boolean isDataValid = false;

		if (balanceResponse != null) {
			try {
				isDataValid =
						balanceResponse.data.get(0).screen_data.tbl_data.quarterly != null
								&& balanceResponse.data.get(0).screen_data.tbl_data.annual != null
								&& balanceResponse.data.get(0).screen_data.tbl_data.quarterly.BAL != null
								&& balanceResponse.data.get(0).screen_data.tbl_data.annual.BAL != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}

		}

		return isDataValid;
	}

	/**
	 * As the income check, for the cash flow (CAS) tables.
	 */
	private boolean hasCashFlowData(FinancialsResponse cashFlowResponse) {
		boolean isDataValid = false;

		if (cashFlowResponse != null) {
			try {
				isDataValid =
						cashFlowResponse.data.get(0).screen_data.tbl_data.quarterly != null
								&& cashFlowResponse.data.get(0).screen_data.tbl_data.annual != null
								&& cashFlowResponse.data.get(0).screen_data.tbl_data.quarterly.CAS != null
								&& cashFlowResponse.data.get(0).screen_data.tbl_data.annual.CAS != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
				isDataValid = false;
			}

		}

		return isDataValid;
	}

    /**
     * Replaces the stored positions with the answer's positions, each tagged with the portfolio
     * id, then writes the portfolio's summary values onto its row. The delete has no selection, so
     * positions stored for any other portfolio are removed as well.
     */
    private void updatePortfolioPositions(GetPortfoliosResponse portfoliosResponse, String portfolioId) {
        long now = System.currentTimeMillis();
        ArrayList<Positions> positionsList = portfoliosResponse.data.get(0).screen_data.positions;

        ArrayList<ContentValues> contentValues = new ArrayList<>();
        for (int i = 0; i < positionsList.size(); i++) {
            Positions pos = positionsList.get(i);

            if (pos != null) {
                ContentValues cv = pos.toContentValues();
                cv.put("portfolio_id", portfolioId);
                contentValues.add(cv);
            }
        }

        // Delete all existing rows first
        getContentResolver().delete(InvestingContract.PositionsDict.CONTENT_URI, null, null);

        // With no positions in the answer the table is left empty after the delete above, which is
        // how a portfolio with no positions is shown.
        if (positionsList.size() > 0) {
            getContentResolver().bulkInsert(InvestingContract.PositionsDict.CONTENT_URI,
                    toContentValuesArray(contentValues));
        }

        getContentResolver().update(InvestingContract.PortfoliosDict.CONTENT_URI,
                portfoliosResponse.data.get(0).screen_data.toContentValues(),
                "_id = ?",
                new String[] {portfolioId});

        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", now).apply();
    }

    /**
     * Rebuilds the portfolio list in one batch: the portfolios table is cleared (and the quote
     * rows too when deleteOldEntries), then each non-null portfolio is inserted with its index as
     * portfolio_order and one shared timestamp. Quote rows are written only when deleteOldEntries,
     * so a call without it keeps the existing quote rows. Example: three portfolios get orders 0,
     * 1 and 2.
     */
    private void updatePortfolios(GetPortfoliosResponse portfoliosResponse, boolean deleteOldEntries)
            throws OperationApplicationException, RemoteException {

        ArrayList<ContentProviderOperation> quotesListinsert = new ArrayList<>();
        long now = System.currentTimeMillis();

        // update portfolios
        if (deleteOldEntries) {
            addDeleteOperations(quotesListinsert, InvestingContract.PortfoliosDict.CONTENT_URI,
                    InvestingContract.PortfolioQuotesDict.CONTENT_URI);
        } else {
            addDeleteOperations(quotesListinsert, InvestingContract.PortfoliosDict.CONTENT_URI);
        }

        int portfolioOrder = 0;
        for (Portfolios portfolio : portfoliosResponse.data.get(0).screen_data.portfolio) {
            if (portfolio != null) {
                ContentValues cv;

                // The first sums entry supplies the portfolio's figures; without sums the row
                // carries only id, name, type, order and time.
                if (portfolio.portfolioSums != null && portfolio.portfolioSums.get(0) != null) {
                    cv = portfolio.portfolioSums.get(0).toContentValues();
                } else {
                    cv = new ContentValues();
                }

                cv.put("_id", Long.valueOf(portfolio.portfolio_id));
                cv.put("name", portfolio.portfolio_name);
                cv.put("TYPE", portfolio.portfolioType);
                cv.put("portfolio_order", Integer.valueOf(portfolioOrder));
                cv.put("last_update_timestamp", Long.valueOf(now));

                // Create a portfolio quotes list
                if (portfolio.pairs_data != null && deleteOldEntries) {
                    int pairOrder = 0;
                    for (PortfolioQuotes pairs_data : portfolio.pairs_data) {
                        ContentValues quotesCv = new ContentValues();

                        quotesCv.put("portfolio_id", Long.valueOf(portfolio.portfolio_id));
                        quotesCv.put("quote_id", Long.valueOf(pairs_data.pair_ID));
                        quotesCv.put("last_update_timestamp", Long.valueOf(now));
                        quotesCv.put("quote_order", Integer.valueOf(pairOrder));

                        ++pairOrder;
                        quotesListinsert.add(ContentProviderOperation.newInsert(
                                InvestingContract.PortfolioQuotesDict.CONTENT_URI).withValues(quotesCv).build());
                    }
                }

                quotesListinsert.add(ContentProviderOperation.newInsert(InvestingContract.PortfoliosDict.CONTENT_URI)
                        .withValues(cv).build());
                ++portfolioOrder;

            }
        }

        // Deletes and inserts run in list order in one batch, so readers do not see a half-filled
        // table between them.
        getContentResolver().applyBatch("com.quaterex.investingCN.provider", quotesListinsert);

        // Only if a widget portfolio is set, then we've got a widget update on our hands
        if (application.getWidgetPortfolioId() != null) {
            // Set the selected portfolio to 1, effectively marking that portfolio to be shown in the widget
            ContentValues cv = new ContentValues();
            // The batch removed the earlier selection flag along with the rows, so the widget's
            // portfolio is marked again after it.
            cv.put("widget_selected_item", Integer.valueOf(1));
            getContentResolver().update(InvestingContract.PortfoliosDict.CONTENT_URI, cv, "_id=?", new String[] {
                    application.getWidgetPortfolioId() });
        }

        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", now).apply();
    }

    /**
     * Replaces one portfolio's quote rows. Rows are stamped with one time, now; the delete removes
     * only this portfolio's rows stamped before it, so the new rows survive even though they are
     * in the same batch. quote_order grows by two per non-null pair and by one for a null entry:
     * three pairs get 0, 2 and 4.
     */
    private void updatePortfolioQuotes(ScreenDataResponse portfolioQuotesResponse, String portfolioId) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long now = System.currentTimeMillis();

        // Delete all the quotes in this portfolio that were updated BEFORE this moment of time
        ContentProviderOperation operation = ContentProviderOperation.newDelete(InvestingContract.PortfolioQuotesDict.CONTENT_URI).withSelection(
                "portfolio_id = ? AND last_update_timestamp < ?", new String[] { portfolioId, String.valueOf(now) }).build();
        operations.add(operation);

        // construct updated quotes for a specific portfolio
        int pairOrder = 0;
        for (Pairs_data pairs_data : portfolioQuotesResponse.data.get(0).screen_data.pairs_data) {
            if (pairs_data != null) {
                ContentValues quotesCv = new ContentValues();

                quotesCv.put("portfolio_id", portfolioId);
                quotesCv.put("quote_id", Long.valueOf(pairs_data.pair_ID));
                quotesCv.put("last_update_timestamp", Long.valueOf(now));
                quotesCv.put("quote_order", Integer.valueOf(pairOrder));

                ++pairOrder;
                operations.add(ContentProviderOperation.newInsert(
                        InvestingContract.PortfolioQuotesDict.CONTENT_URI).withValues(quotesCv).build());
            }
            ++pairOrder;
        }

        try {
            // A failed batch is printed and ignored; the widget update and timestamp below still
            // run.
            getContentResolver().applyBatch("com.quaterex.investingCN.provider", operations);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only if a widget is set, then we've got a widget update on our hands
        if (application.getWidgetId() != null) {
            // Build intent to update the widget
            Intent updateIntent = new Intent(this, WidgetProvider.class);
            // The widget provider is addressed by class, with the login, theme, direction and
            // widget id it needs to redraw.
            updateIntent.setAction(getApplicationContext().getPackageName() + ".WIDGET_ACTION_UPDATE");
            updateIntent.putExtra("WIDGET_INTENT_APP_IS_LOGGED_IN", application.isLoggedIn());
            updateIntent.putExtra("WIDGET_INTENT_APP_IS_DARK_THEME", application.isDarkTheme());
            updateIntent.putExtra("WIDGET_INTENT_APP_IS_RTL", application.isRtl());
            updateIntent.putExtra("WIDGET_ID_KEY", application.getWidgetId());
            getApplicationContext().sendBroadcast(updateIntent);
        }

        // Read as the time of the last portfolio quote refresh.
        application.putPrefLong("CONST_PORTFOLIO_QUOTES_SCREEN_PREF_LAST_UPDATED", now);
    }

    /**
     * True when the answer has data[0].screen_data; it does not check the status, which callers
     * test separately.
     */
    private boolean isPortfolioResponseValid(GetPortfoliosResponse portfoliosResponse) {

        return portfoliosResponse != null && portfoliosResponse.data != null && portfoliosResponse.data.get(0) != null
                && portfoliosResponse.data.get(0).screen_data != null;
    }

    /**
     * Requests the listed news and analysis articles in one call, with psid sent as the language
     * id, and stores them into Realm. Nothing is requested when both lists are empty. A null
     * answer leaves articles null, so the dereference that follows throws and the catch below only
     * logs it.
     */
    private void loadArticles(ArrayList<String> newsIDs, ArrayList<String> analysisIDs, int psid, String defLang) {

        ArrayList<ArticlesRequest> requestObjectsList = new ArrayList<>();
        GetArticlesResponse response = null;
        ArticlesRequest requestObject;
        GetArticlesResponse.GetArticlesData articles = null;

        if (!newsIDs.isEmpty()) {
            requestObject = new ArticlesRequest();
            requestObject.mmt_id = EntitiesTypesEnum.NEWS.getServerCode();
            requestObject.itemsIds = new LinkedList<>(newsIDs);
            requestObjectsList.add(requestObject);
        }

        if (!analysisIDs.isEmpty()) {
            requestObject = new ArticlesRequest();
            requestObject.mmt_id = EntitiesTypesEnum.ANALYSIS.getServerCode();
            requestObject.itemsIds = new LinkedList<>(analysisIDs);
            requestObjectsList.add(requestObject);
        }

        try {
            if (!requestObjectsList.isEmpty()) {
                response = apiClient.getArticles(requestObjectsList, psid);
                if (response != null && response.data != null && response.data.get(0) != null) {
                    articles = response.data.get(0);
                }
                if (null != articles.screen_data.news && articles.screen_data.news.size() > 0) {
                    RealmInitManager.insertNewsArticles(articles.screen_data.news);
                }
                if (null != articles.screen_data.analysis && articles.screen_data.analysis.size() > 0) {
                    // The first returned analysis with id 0 takes the first requested analysis id,
                    // so it is stored under the id the caller asked for.
                    if (articles.screen_data.analysis.get(0).getId() == 0) {
                        articles.screen_data.analysis.get(0).setId(Long.parseLong(analysisIDs.get(0)));
                    }
                    RealmInitManager.insertAnalysisArticles(articles.screen_data.analysis);
                }
            }

        } catch (Exception e) {
            AppLogger.tag("EDEN").error("MainService Exception");
        }

    }

    /**
     * Stores instrument rows for all given attributes, then sibling rows for each pair flagged as
     * having a sibling dropdown. A null list does nothing.
     */
    private void savePairsAttributes(EntitiesList<Pairs_attr> pairsAttrs) {
        if (pairsAttrs != null) {
            ContentValues[] contentValues = pairsAttrs.toContentValuesArray();
            getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, contentValues);
            for (Pairs_attr pair : pairsAttrs) {
                if (pair.pair_innerpage_header_subtext_is_dropdown) {
                    getContentResolver().bulkInsert(InvestingContract.SiblingsDict.CONTENT_URI, pair.getSiblings());
                }
            }
        }
    }

    /**
     * Stores the instrument rows and then sibling rows pair by pair, stopping at the first
     * dropdown pair whose sibling insert wrote rows: more than one row returns true, exactly one
     * returns false. A pair with zero sibling rows does not stop the loop. Siblings of pairs after
     * the one that stopped it are not stored.
     */
    private boolean insertPairsAndCheckSiblings(EntitiesList<Pairs_attr> pairs_attributes) {
        if (pairs_attributes != null) {

            ContentValues[] contentValues = pairs_attributes.toContentValuesArray();

            getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, contentValues);

            for (Pairs_attr pair : pairs_attributes) {
                if (pair.pair_innerpage_header_subtext_is_dropdown) {
                    int length = getContentResolver().bulkInsert(InvestingContract.SiblingsDict.CONTENT_URI, pair.getSiblings());
                    if (length > 1) {
                        return true;
                    } else if (length == 1) {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True when the provider reports at least one inserted instrument row; a null list gives
     * false.
     */
    private boolean insertInstruments(EntitiesList<Pairs_attr> pairs_attr) {

        if (pairs_attr != null) {
            ContentValues[] contentValues = pairs_attr.toContentValuesArray();
            int length = getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, contentValues);
            return length > 0;
        } else {
            return false;
        }
    }

    /**
     * Stores only the sibling rows; the instrument rows are assumed stored already.
     */
    private void insertSiblings(EntitiesList<Pairs_attr> pairs_attributes) {

        if (pairs_attributes != null) {

            for (Pairs_attr pair : pairs_attributes) {
                if (pair.pair_innerpage_header_subtext_is_dropdown) {
                    getContentResolver().bulkInsert(InvestingContract.SiblingsDict.CONTENT_URI, pair.getSiblings());
                }
            }
        }
    }

    /**
     * Adds an unconditional delete per URI, in the given order, so the tables are emptied before
     * any insert added to the list later.
     */
    private void addDeleteOperations(ArrayList<ContentProviderOperation> cpos, Uri... uris) {
        for (Uri uri : uris) {
            ContentProviderOperation operation = ContentProviderOperation.newDelete(uri).withSelection(null, null)
                    .build();
            cpos.add(operation);
        }
    }

    /**
     * Projects only the constant "1", since only the row count matters.
     */
    private boolean instrumentExists(long pairId) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, new String[] { "1" },
                    "_id = ?", new String[] { String.valueOf(pairId) }, null);

            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the stored pair name, or null when the instrument table has no row for the id;
     * callers treat null as a pair to fetch.
     */
    private String getPairName(long pairId) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, new String[] { "pair_name" },
                    "_id = ?", new String[] { String.valueOf(pairId) }, null);

            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("pair_name"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Maps each given portfolio id to its quote ids from Realm, all as strings. Portfolios missing
     * from Realm have no entry. Each id must parse as a long. The Realm instance is closed in
     * finally.
     */
    private HashMap<String, List<CharSequence>> getPortfolioQuotesIds(ArrayList<String> newPortfolioIds) {
        HashMap<String, List<CharSequence>> quotesHashMap = new HashMap<>();

        Realm realm = Realm.getDefaultInstance();
        try {
            for (String portfolioId : newPortfolioIds) {
                RealmPortfolioItem realmPortfolioItem = realm.where(RealmPortfolioItem.class).equalTo(
                        "id", Long.valueOf(Long.parseLong(portfolioId))).findFirst();
                if (realmPortfolioItem != null) {
                    List<CharSequence> quotesIds = new ArrayList<>();
                    for (long id : realmPortfolioItem.getQuotesIds()) {
                        quotesIds.add("" + id);
                    }
                    quotesHashMap.put(String.valueOf(realmPortfolioItem.getId()), quotesIds);
                }
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return quotesHashMap;
    }

    private ContentValues[] toContentValuesArray (ArrayList<ContentValues> quotesPairs) {
        ContentValues[] result = new ContentValues[quotesPairs.size()];
        int i = 0;
        for (ContentValues contentValues : quotesPairs) {
            result[i] = contentValues;
            i++;
        }

        return result;
    }

    /**
     * Runs only when a merge token is stored. If the merge answer says the watchlist move
     * "failed", the token is kept so the merge is tried again on a later call; any other outcome,
     * including no answer, registers the device again and clears the token.
     */
    private void registerUserIfUdidChanged(){
        String userToken = application.getCryptoMergeToken();
        if (!TextUtils.isEmpty(userToken)) {
            CryptoMergeResponse cryptoMergeResponse = apiClient.MergeCryptoData(userToken);
            if (cryptoMergeResponse != null && cryptoMergeResponse.data != null && cryptoMergeResponse.data.user_data != null && cryptoMergeResponse.data.user_data.move_wl_data != null && cryptoMergeResponse.data.user_data.move_wl_data.equalsIgnoreCase("failed")) {
                application.setCryptoMergeToken(userToken);
            } else {
                RegisterUserRequestIfUdidChanged registerUserRequestIfUdidChanged = new RegisterUserRequestIfUdidChanged(application);
                apiClient.registerUserForNotificationsIfUdidChangedWL(registerUserRequestIfUdidChanged);
                application.setCryptoMergeToken(null);
            }
        }
    }

    /**
     * A null token is ignored, so the stored token is never cleared through this method.
     */
    public void saveUserToken(String userToken){
        if (userToken != null){
            application.setUserToken(userToken);
        }
    }


    /**
     * Fetches attributes for the pairs keyed in the map and stores instrument rows, Realm quote
     * data and sibling rows. Keys must be pair_ID as decimal text, since the answer's pairs are
     * looked up with "" + pair_ID; pairs the server does not describe are left out. An empty map
     * sends nothing.
     */
    private void loadQuotePairs(LinkedHashMap<String, Pairs_data> hashMapPairs) {
        if (hashMapPairs.size() > 0) {
            GetInstrumentsResponse response = apiClient.getInstruments(hashMapPairs.keySet());
            if (response != null && response.data != null && response.data.pairs_attr != null) {
                ContentValues[] contentValues = response.data.pairs_attr.toContentValuesArray();
                getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, contentValues);

                for (Pairs_attr pair : response.data.pairs_attr) {
                    RealmInitManager.initQuotePairData(hashMapPairs.get("" + pair.pair_ID), pair, null, application);
                    if (pair.pair_innerpage_header_subtext_is_dropdown) {
                        getContentResolver().bulkInsert(InvestingContract.SiblingsDict.CONTENT_URI, pair.getSiblings());
                    }
                }
            }
        }
    }

    /**
     * A pair counts as known when it has an instrument row or a Realm QuoteComponent. The id must
     * fit an int, since the Realm lookup parses it with Integer.parseInt.
     */
    private boolean hasQuoteData(String pairID) {
        Cursor cursor = getApplicationContext().getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null,
                "_id = ?", new String[] { pairID }, null);
        try {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Realm realm = Realm.getDefaultInstance();
        try {
            QuoteComponent quoteComponent = realm.where(QuoteComponent.class).equalTo("pair_ID",
                    Integer.valueOf(Integer.parseInt(pairID))).findFirst();

            return quoteComponent != null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Loads a markets screen. Only the stocks and ETFs screens send a country id (the user's
     * chosen one); others send -1. A screen id of 0 or less sends no request and the answer
     * carries only the echoed ids.
     */
    private void loadScreenData(Intent intent, Intent resultIntent) {
        int countryId = -1;
        int screenId;
        ScreenDataResponse response;
        // get screen id from intent
        screenId = intent.getIntExtra(IntentConsts.INTENT_SCREEN_ID, -1);
        if (screenId == ScreenType.MARKETS_STOCKS.getScreenId()) {
            countryId = application.getStocksCountryId();
        } else if (screenId == ScreenType.MARKETS_ETFS.getScreenId()) {
            countryId = application.getEtfsCountryId();

        }
        boolean screenDataGetAttrs = intent.getBooleanExtra("INTENT_GET_SCREEN_BRING_ATTRS", false);

        resultIntent.putExtra("INTENT_COUNTRY_ID", countryId);
        resultIntent.putExtra("TAG_SCREEN_ID", screenId);

        // Pairs unknown locally get their attributes first, so the Realm writes below find their
        // instrument rows.
        if (screenId > 0) {
            // execute request
            response = apiClient.getScreenData(screenId, countryId, screenDataGetAttrs);

            if (response != null && response.data != null && response.data.get(0) != null
                    && response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_data != null) {

                long now = System.currentTimeMillis();

                loadQuotePairs(buildPairsMap((List) response.data.get(0).screen_data.pairs_data));

                // save data to realm
                if (screenId == ScreenType.MARKETS_STOCKS.getScreenId()) { // Only the stocks screen uses the category mapping, so it uses a different RealmInitManager method

                    // save sub sections to DB
                    RealmInitManager.initMarketSectionQuotes(response.data.get(0).screen_data.pairs_data,
                            response.data.get(0).screen_data.pairs_data_category_mapping, screenId, application.getLanguageId(), getApplicationContext(), true, "", application.getStocksCountryId());
                } else {
                    RealmInitManager.initQuoteComponents(response.data.get(0).screen_data.pairs_data, screenId, application.getLanguageId(), this);
                }

                // The trade-now block goes out as its own "TRADE_NOW_DATA" broadcast; any error in
                // reading it is swallowed so it cannot fail the screen load.
                try {
                    if (response.data.get(0).screen_data.tradenow != null) {
                        TradeNow tradeNowData = response.data.get(0).screen_data.tradenow.get(0);
                        Intent tradeNowIntent = new Intent("TRADE_NOW_DATA");
                        tradeNowIntent.putExtra("TRADE_NOW_DATA", tradeNowData);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(tradeNowIntent);
                    }
                } catch (Exception e) {
                }

                AppLogger.tag("MainService").debug("" + (System.currentTimeMillis() - now));
            } else {
                resultIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
            }

        }
    }

	/**
	 * Refreshes one portfolio's quotes. The id must be above 0 (the extra defaults to -1). The
	 * screen refresh time is written whether or not the answer is good, and quotesRefreshed is set
	 * at the end in every case, so waiting screens stop their loading state.
	 */
	private boolean updatePortfolioQuotes(Intent timerIntent, Intent intent) {
		boolean success = false;
		long portfolioId = timerIntent.getLongExtra("portfolio_id", -1L);

		if (portfolioId > 0) { // if we have a valid id
			ArrayList<PortfoliosRequest> requests = new ArrayList<>();
			PortfoliosRequest request = new PortfoliosRequest();
			String sortType = timerIntent.getStringExtra("INTENT_PORTFOLIO_SORT");
			request.setGetPortfolioQuotesData(String.valueOf(portfolioId), sortType);// fetch the quotes for this id
			requests.add(request);
			ScreenDataResponse response = apiClient.getPortfolioQuotes(requests);// do the request
			if (!NetworkConnectionManager.isConnected(getApplicationContext())) {
				application.setQuotesRefreshed(true);
			}
			application.putPrefLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis());
			// A full answer is stored; an "ok" answer with an empty pairs list reports success
			// with the no-data flag.
			if (response != null && response.system.status.equals("ok") && response.data != null &&
					response.data.size() > 0 && response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_data != null) {
				// Any non-empty sort extra marks the stored list as sorted.
				boolean isSorted = !TextUtils.isEmpty(timerIntent.getStringExtra("INTENT_PORTFOLIO_SORT"));
				RealmInitManager.initPortfolioQuotes(response, portfolioId, application, isSorted);// initialize the data from the response

				// With attributes in the answer, pairs_data[i] is matched to pairs_attr[i] by
				// position, so the two lists must be in the same order and at least as long.
				if (response.data.get(0).screen_data.pairs_attr != null) {
					for (int i = 0; i < response.data.get(0).screen_data.pairs_data.size(); i++) {
						TradeNow tradeNow = null;
						try {
							tradeNow = response.data.get(0).screen_data.tradenow.get(0);
						} catch (NullPointerException e) {
						}
						RealmInitManager.initQuotePairData(response.data.get(0).screen_data.pairs_data.get(i),
								response.data.get(0).screen_data.pairs_attr.get(i), null, application);// initialize the quote data and add it to the realm table
					}
				} else {
					// Without attributes, only the trade-now block is kept, on the local watchlist
					// item.
					if (response.data.get(0).screen_data.tradenow != null) {
						try (Realm realm = Realm.getDefaultInstance()) {
							RealmPortfolioItem item = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
							if (item != null) {
								realm.executeTransaction(bgRealm -> saveTradeNowToPortfolio(response, item, realm, bgRealm));
							}
						}
					}
				}
				success = true;
			} else if (response != null && response.system.status.equals("ok") && response.data != null &&
					response.data.size() > 0 && response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_data != null &&
					response.data.get(0).screen_data.pairs_data.size() == 0) {

				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				success = true;
			}
		}
		// The same success value goes out under a second name that the portfolio screen reads.
		intent.putExtra("INTENT_FINISHED_UPDATING_QUOTES", success);// return whether the update succeeded or not
		application.setQuotesRefreshed(true);
		return success;
	}

	/**
	 * Runs inside a Realm transaction: sets the watchlist item's trade-now block from the first
	 * entry and writes the item back.
	 */
	private static void saveTradeNowToPortfolio(ScreenDataResponse response, RealmPortfolioItem item, Realm realm, Realm bgRealm) {
		item.setTradenow(RealmInitManager.initSingleTradeNow(response.data.get(0).screen_data.tradenow.get(0)));
		realm.copyToRealmOrUpdate(item);
	}

	/**
	 * Refreshes the signed-out watchlist stored in Realm. Each returned pair is stored; pairs that
	 * fail because they are unknown locally get their attributes fetched, then are tried once
	 * more. Without a local watchlist, the answer carries the no-data flag and the screen id.
	 */
	private void updateScreenData(Intent timerIntent, Intent intent) {
		int screenId = timerIntent.getIntExtra(IntentConsts.INTENT_SCREEN_ID, -1);
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmPortfolioItem portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
			if (portfolioItem != null) {
				ArrayList<CharSequence> quotesIds = new ArrayList<>();
				for (Long id : portfolioItem.getQuotesIds()) {
					quotesIds.add(String.valueOf(id.longValue()));
				}
				ScreenDataResponse response = apiClient.getScreenDataPersonalQuotes(quotesIds);
				if (response != null && response.data.get(0).screen_data.pairs_additional != null) {
					LinkedHashMap<String, Pairs_data> pairsMapID = new LinkedHashMap<>();
					for (Pairs_data item : response.data.get(0).screen_data.pairs_additional) {
						if (!RealmInitManager.initQuoteComponent(item, getApplicationContext())) {
							pairsMapID.put("" + item.pair_ID, item);
						}
					}
					if (pairsMapID.size() > 0) {
						// fetch the pairs that are not stored yet, then try initializing them again
						loadQuotePairs(pairsMapID);
						for (Pairs_data item : response.data.get(0).screen_data.pairs_additional) {
							if (!RealmInitManager.initQuoteComponent(item, getApplicationContext())) {
								pairsMapID.put("" + item.pair_ID, item);
							}
						}
					}

					if (response.data.get(0).screen_data.tradenow != null) {
						try (Realm bgRealm = Realm.getDefaultInstance()) {
							RealmPortfolioItem item = bgRealm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
							if (item != null) {
								// The trade-now update runs in its own Realm instance and an
								// explicit transaction, before the refresh flag is set.
								bgRealm.beginTransaction();
								item.setTradenow(RealmInitManager.initSingleTradeNow(response.data.get(0).screen_data.tradenow.get(0)));
								bgRealm.copyToRealmOrUpdate(item);
								bgRealm.commitTransaction();
							}
						}
					}
					application.setQuotesRefreshed(true);
				}
				// Written even when the request failed, so it records the time of the attempt.
				application.putPrefLong("CONST_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis());
			} else {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				intent.putExtra("TAG_SCREEN_ID", screenId);
			}
		}
	}

	/**
	 * Loads an earnings calendar screen (today by default) and builds the list the screen shows,
	 * with header rows marked by pair_ID -1. Any missing level in the answer throws
	 * NullPointerException, which returns false.
	 */
	private boolean updateEarningsScreen(Intent timerIntent, Intent intent) {
		boolean success;
		int screenId = timerIntent.getIntExtra(IntentConsts.INTENT_SCREEN_ID, ScreenType.EARNINGS_CALENDAR_TODAY.getScreenId());
		//fetch data
		ScreenDataResponse response = apiClient.fetchEarnings(screenId);
		intent.putExtra(IntentConsts.INTENT_SCREEN_ID, screenId);
		try {
			List<Earning> earnings = response.data.get(0).screen_data.earning_data;
			if (earnings != null && earnings.size() > 0) {
				// init data
				ScreenType screenType = ScreenType.getByScreenId(screenId);
				MetaDataHelper meta = MetaDataHelper.getInstance(this);
				LinkedList<Earning> divided = new LinkedList<>();
				// Week screens are split by day; every other screen is split by market phase.
				switch (screenType) {
					case EARNINGS_CALENDAR_THIS_WEEK:
					case EARNINGS_CALENDAR_NEXT_WEEK:
						// The first header starts with the first earning's date (seconds, hence
						// the * 1000). In the loop, while no earning follows it yet, the header is
						// reused when the day differs, so it always ends up with the first
						// earning's day.
						Earning first = new Earning();
						first.pair_ID = -1;
						first.eventDate = earnings.get(0).eventDate;
						first.symbol = AppUtils.formatDate(first.eventDate * 1000L, "EEEE, MMMM dd");
						divided.add(0, first);

						for (Earning earning : earnings) {
							long earningTimeStamp = earning.getTimeStamp();
							long lastDividedTimeStamp = divided.getLast().getTimeStamp();
							String dayFormat = "dd";
							String earningTimeStampDay = AppUtils.formatDate(earningTimeStamp, dayFormat);
							String lastDividedTimeStampDay = AppUtils.formatDate(lastDividedTimeStamp, dayFormat);
							// A new header is added each time the day of month changes: earnings
							// on Monday, Monday, Tuesday give Monday-header, e1, e2,
							// Tuesday-header, e3.
							if (!earningTimeStampDay.equals(lastDividedTimeStampDay)) {
								if (divided.getLast() != first) {
									first = new Earning();
									divided.add(first);
								}
								first.pair_ID = -1;
								first.eventDate = earningTimeStamp;
								first.symbol = AppUtils.formatDate(first.eventDate, "EEEE, MMMM dd");
							}
							divided.add(earning);
						}

						break;
					default:
						LinkedList<Earning> before = new LinkedList<>();
						LinkedList<Earning> during = new LinkedList<>();
						LinkedList<Earning> after = new LinkedList<>();

						//divide data in to before, during and after sessions.
						for (Earning earning : earnings) {
							// Phase 1 is before the session, 0 during, 3 after; earnings with any
							// other phase are left out of the shown list but are still stored
							// below.
							switch (earning.market_phase) {
								case 0:
									during.add(earning);
									break;
								case 1:
									before.add(earning);
									break;
								case 3:
									after.add(earning);
									break;
								default:
									break;
							}
						}

						divided = new LinkedList<>();

						// Groups are emitted in the order before, during, after, each under a
						// header labelled from the metadata terms; empty groups get no header.
						if (!before.isEmpty()) {
							Earning earning = new Earning();
							earning.pair_ID = -1;
							earning.market_phase = 1;
							earning.symbol = meta.getTerm(com.quaterex.investingCN.R.string.earningCal_before);
							divided.add(earning);
							divided.addAll(before);
						}

						if (!during.isEmpty()) {
							Earning earning = new Earning();
							earning.pair_ID = -1;
							earning.market_phase = 0;
							earning.symbol = meta.getTerm(com.quaterex.investingCN.R.string.earningCal_during);
							divided.add(earning);
							divided.addAll(during);
						}

						if (!after.isEmpty()) {
							Earning earning = new Earning();
							earning.pair_ID = -1;
							earning.market_phase = 3;
							earning.symbol = meta.getTerm(com.quaterex.investingCN.R.string.earningCal_after);
							divided.add(earning);
							divided.addAll(after);
						}

						break;
				}

				// put the data in the intent
				intent.putExtra("INTENT_SCREEN_DATA", divided);

				// Realm gets the unsplit list; the headers exist only in the intent.
				RealmInitManager.initEarningsScreen(earnings, screenId);
				success = true;
			} else {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				// An empty list is still a successful load, shown as the no-data state.
				success = true;
			}
		} catch (NullPointerException e) {
			success = false;
		}
		return success;
	}

	/**
	 * Loads historical prices for a pair, or, for a file request, a download link sent as the link
	 * message and the link joined by one space. The file branch never sets success, so it reports
	 * false even when the link is found.
	 */
	private boolean updateHistoricalData(Intent timerIntent, Intent intent) {
		boolean success = false;
		long pairId = timerIntent.getLongExtra(IntentConsts.INTENT_INSTRUMENT_ID, 0);
		boolean downloadFile = timerIntent.getBooleanExtra("HISTORICAL_DATA_IS_FILE_REQUEST", false);
		String intervalType = timerIntent.getStringExtra("HISTORICAL_DATA_INTERVAL_TYPE");
		String minDate = timerIntent.getStringExtra("HISTORICAL_DATA_START_DATE");
		String maxDate = timerIntent.getStringExtra("HISTORICAL_DATA_END_DATE");

		//fetch data
		HistoricalDataResponse response = apiClient.fetchHistoricalData(pairId, intervalType, minDate, maxDate, downloadFile);

		//Email Url String
		if (downloadFile) {

			if (response != null && response.data.size() > 0 && response.data.get(0) != null) {

				if (response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.downloadlink != null) {

					// put the data in the intent
					intent.putExtra("HISTORICAL_DATA_RESPONSE_LINK", response.data.get(0).screen_data.downloadlink_msg + " " + response.data.get(0).screen_data.downloadlink);

					intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
				}
			}
		}
		// Historical Data
		else if (response != null && response.data.size() > 0 &&
				response.data.get(0) != null && response.data.get(0).screen_data != null &&
				response.data.get(0).screen_data.data != null) {

			// Any present data list counts as success; an empty one sets the no-data flag.
			if (response.data.get(0).screen_data.data.size() > 0) {

				// put the data in the intent
				intent.putExtra("HISTORICAL_DATA_RESPONSE_SET", (Serializable) response.data.get(0).screen_data.data);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_COLUMNS", response.data.get(0).screen_data.columns);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_SUMMARY", response.data.get(0).screen_data.summary);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_SUMMARY_COLUMNS", response.data.get(0).screen_data.summary_columns);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_COLUMNS_ORDER", (Serializable) response.data.get(0).screen_data.columns_order);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_SUMMARY_COLUMNS_ORDER", (Serializable) response.data.get(0).screen_data.summary_col_order);


				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
			} else {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			}
			success = true;
		}
		return success;
	}

	/**
	 * Sends the registration refresh only while the preference asks for it, and clears that flag
	 * once an answer with a system block arrives; otherwise the next call tries again.
	 */
	private void sendRegistrationUpdate() {
		if (application.getBooleanPref(com.quaterex.investingCN.R.string.pref_should_send_update_registration, false)) {
			BaseResponse responseRegistrationUpdate = this.apiClient.refreshEndpoint();

			if ((responseRegistrationUpdate != null) && (responseRegistrationUpdate.system != null)) {
				application.setBoolPref(com.quaterex.investingCN.R.string.pref_should_send_update_registration, false);
			}
		}
	}

	/**
	 * An answer's related news, related analysis and article id are copied as they came; a null
	 * answer sets the no-data flag.
	 */
	private void loadRelatedNews(Intent timerIntent, Intent intent) {
		long newsId = timerIntent.getLongExtra("ARTICLE_ID", 0);
		RelatedDataResponse response = apiClient.getRelatedData(newsId, false);

		if (response != null && response.data != null) {
			intent.putExtra("EXTERNAL_NEWS_RELATED_NEWS_DATA", response.data.news);
			intent.putExtra("EXTERNAL_NEWS_RELATED_ANALYSIS_DATA", response.data.analysis);
			intent.putExtra("NEWS_ARTICLE_ID", (response.data.news_ID));
			intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
		} else {
			intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
		}
	}

	/**
	 * Loads an economic calendar screen filtered by the user's chosen event ids. A missing screen
	 * id returns false without a request.
	 */
	private boolean updateScreenEvents(Intent timerIntent, Intent intent) {
		int screenId = timerIntent.getIntExtra(IntentConsts.INTENT_SCREEN_ID, -1);
		if (screenId == -1) {
			Log.e("MainService", "doWakefulWork: no screenId supplied");
			return false;
		}

		boolean success;
		Set<Integer> eventIds = application.getEventFilterIds();
		// The ids end with a trailing comma: filters 5 and 7 are sent as "5,7,".
		StringBuilder eventFilterIds = new StringBuilder(); // contains comma separated ids to filter by.
		for (Integer eventId : eventIds) {
			eventFilterIds.append(eventId).append(",");
		}
		ScreenDataResponse response = apiClient.fetchEconomicCalendar(eventFilterIds.toString(), screenId);
		intent.putExtra(IntentConsts.INTENT_SCREEN_ID, screenId);
		if (response != null && response.data != null && response.data.get(0) != null &&
				response.data.get(0).screen_data != null && response.data.get(0).screen_data.events_data != null) {

			List<Ecal> ecalItems = response.data.get(0).screen_data.events_data;
			List<HolidayData> holidayData = response.data.get(0).screen_data.holiday_data;
			// init data
			ScreenType screenType = ScreenType.getByScreenId(screenId);
			// A page of holidays only (the holiday calendar) has no events; holidayData is used
			// without a null check.
			if (ecalItems.isEmpty() && holidayData.isEmpty()) {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			} else {
				// The parser builds the displayed rows, the holidays map, the row attributes and
				// the position of the current time separator, which the screen scrolls to.
				EconomicCalendarParser helper = new EconomicCalendarParser(this, screenType, ecalItems, holidayData);
				if (!helper.getHolidaysMap().isEmpty()) {
					intent.putExtra("HOLIDAYS_DATA", helper.getHolidaysMap());
				}
				if (helper.getScreenData().isEmpty()) {
					intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				} else {
					intent.putExtra("INTENT_SCREEN_DATA", helper.getScreenData());
					intent.putExtra("INTENT_SCREEN_ATTRIBUTES", helper.getAttributes());
					intent.putExtra("INDEX_TO_SCROLL", helper.getTimeSeparatorPosition());
				}
			}

			success = true;
		} else {
			// On an incomplete answer, an events list that exists but is empty still counts as
			// success with no data; anything missing throws here and gives false.
			try {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", response.data.get(0).screen_data.events_data.size() == 0);

				success = true;
			} catch (NullPointerException e) {
				success = false;
			}
		}
		return success;
	}


	/**
	 * Gets an OAuth token for the given Google account with the profile and email scopes.
	 * GoogleAuthUtil.getToken blocks and must not run on the main thread; any exception, including
	 * one asking for user consent, returns false without a token extra.
	 */
	private boolean fetchGoogleToken(Intent timerIntent, Intent intent) {

		String email = timerIntent.getStringExtra("userEmail");
		String token = "";

		try {

			token = GoogleAuthUtil.getToken(this, email, "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email");

			intent.putExtra("token", token);

		} catch (Exception e) {

			return false;
		}

		return !TextUtils.isEmpty(token);
	}

	/**
	 * Returns the webinar list, the ids the user registered for and the user's status. The casts
	 * assume the parsed lists are ArrayLists.
	 */
	private boolean loadWebinars(Intent intent) {
		WebinarsResponse response = apiClient.fetchWebinars();

		if (response != null && response.data.size() > 0 &&
			(response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.webinar_data != null
				&& response.data.get(0).screen_data.webinar_data.webinarsList != null)) {

			intent.putParcelableArrayListExtra("WEBINARS_DATA", (ArrayList<? extends Parcelable>) response.data.get(0).screen_data.webinar_data.webinarsList);

			intent.putIntegerArrayListExtra("WEBINAR_USER_REGISTRATIONS", (ArrayList<Integer>) response.data.get(0).screen_data.webinar_data.userRegistrations);

			intent.putExtra("WEBINAR_USER_STATUS", response.data.get(0).screen_data.webinar_data.userStatus);

			return true;
		}

		return false;

	}

	/**
	 * Loads one page of an author's articles and the author's info. The author id must parse as a
	 * long. An empty first page shows the no-data state; an empty later page only marks the end of
	 * the list. Only a null answer reports failure.
	 */
	private boolean loadAuthorProfile(Intent intent, Intent upDateListsIntent) {
		upDateListsIntent.putExtra(IntentConsts.INTENT_SCREEN_ID, ScreenType.AUTHOR_PROFILE.getScreenId());

		boolean success = true;
		Integer pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", 1);
		String authorId = intent.getStringExtra("AUTHOR_ID");

		// ApiClient method call
		ScreenDataResponse screenDataResponse = apiClient.getAuthorProfile(ScreenType.AUTHOR_PROFILE.getScreenId(), pageNumber, Long.parseLong(authorId), -1);

		// Proper response flow
		if (screenDataResponse != null) {

			if (screenDataResponse.data != null && screenDataResponse.data.get(0).screen_data != null) {
				ArrayList<RealmAnalysis> analysis = toRealmAnalyses(screenDataResponse.data.get(0).screen_data, ScreenType.AUTHOR_PROFILE.getScreenId(), 0L);

				if (screenDataResponse.data.get(0).screen_data.authors_info != null) {
					upDateListsIntent.putExtra("AUTHOR_INFO", screenDataResponse.data.get(0).screen_data.authors_info);
				}

				if (analysis.size() > 0) {

					upDateListsIntent.putParcelableArrayListExtra("INTENT_DATA_LIST", analysis);

				} else {

					if (pageNumber == 1) {
						upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
					} else {
						upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);

					}
					upDateListsIntent.putExtra("INTENT_NO_MORE_DATA", true);
				} // if no more data

				// inserting next page to intent
				upDateListsIntent.putExtra("INTENT_NEXT_PAGE", screenDataResponse.data.get(0).screen_data.next_page);

				// Response error flow
			} else {
				// setting intent key and value for BroadcastReceiver
				upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			}

		} else {

			upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			success = false;
		}

		return success;
	}

	/**
	 * Fetches one instrument's sentiments, filtered and sorted as the screen asks, and stores them
	 * through storeSentiments.
	 */
	private boolean loadInstrumentSentiment(Intent intent) {

		String instrumentID = intent.getStringExtra(IntentConsts.INTENT_INSTRUMENT_ID);
		String filters = intent.getStringExtra("INTENT_SENTIMENT_TYPE");
		String sortType = intent.getStringExtra("INTENT_SORT_TYPE");

		SentimentsResponse sentimentsResponse = apiClient.fetchInstrumentSentiments(instrumentID, filters, sortType);

		return storeSentiments(application, sentimentsResponse);
	}

	/**
	 * Fetches one sentiment stream and echoes its id so the screen can match the answer.
	 */
	private boolean loadSentimentById(Intent intent, Intent upDateListsIntent) {

		String streamID = intent.getStringExtra("INTENT_SENTIMENT_ID");
		String sortType = intent.getStringExtra("INTENT_SORT_TYPE");

		SentimentsResponse streamSentimentResponse = apiClient.fetchSentimentStream(streamID, sortType);

		upDateListsIntent.putExtra("INTENT_SENTIMENT_ID", streamID);

		return storeSentiments(application, streamSentimentResponse);
	}

	/**
	 * Fetches the user's own sentiments in the requested order.
	 */
	private boolean loadSortedSentiments(Intent intent) {

		String sortType = intent.getStringExtra("INTENT_SORT_TYPE");

		SentimentsResponse sentimentsResponse = apiClient.fetchSentiments(sortType);

		return storeSentiments(application, sentimentsResponse);
	}

	/**
	 * get Terms and condition from server and save it if needed
	 * 
	 * @return - data received correctly
	 */
	private boolean syncTermsAndConditions() {
		// Asks for the terms only when the md5 saved from the last download differs from the md5
		// in the metadata, so unchanged terms cost no request. New terms are saved as preferences
		// and in the metadata table, md5 last.
		boolean result = false;

		MetaDataHelper metaDataHelper = MetaDataHelper
				.getInstance(this);
		TermsAndConditionsResponse data = null;

		String term = application.getPrefString(R.string.pref_md5_terms_and_condition_received, "");

		if (!term.equals(metaDataHelper.getTerm(R.string.terms_md5))) {
			data = apiClient.getTermsAndConditions();
		}

		TermsAndConditionsResponse.Terms terms;
		if ((data != null && data.data != null && data.data.terms != null)) {
			terms = data.data.terms;
		} else {
			terms = null;
		}

		if (terms != null) {
			result = true;

			application.setStringPrefRes(R.string.pref_invite_friends_terms_received, terms.invite_friends_terms);
			application.setStringPrefRes(R.string.pref_privacy_text_version_received, terms.privacy_text_version);
			application.setStringPrefRes(R.string.pref_disclaimer_text_received, terms.disclaimer_text);
			application.setStringPrefRes(R.string.pref_privacy_text_received, terms.privacy_text);
			application.setStringPrefRes(R.string.pref_md5_terms_and_condition_received, terms.terms_md5);

			metaDataHelper.insertNewTermsAndConditions(application.getContentResolver(), terms);
		}

		return result;
	}

	/**
	 * Resolves a deep link through the server; the first link_info entry gives the screen, the
	 * pair id and the URL the app opens. An empty link extra returns false without a request.
	 */
	private boolean resolveDeepLink(Intent intent, Intent upDateListsIntent) {

		boolean success = false;

		String deepLinkId = intent.getStringExtra("DEEP_LINK_URL");

		if (!TextUtils.isEmpty(deepLinkId)) {
			success = true;

			String url = deepLinkId;

			GetLinkInfoResponse deepLinkInfo = apiClient.getLinkInfo(url);

			if (deepLinkInfo == null || deepLinkInfo.data == null
					|| deepLinkInfo.data.link_info == null || deepLinkInfo.data.link_info.size() == 0) {
				success = false;
			}
			if (success) {
				int screenId = deepLinkInfo.data.link_info.get(0).screen_ID;
				String pairId = deepLinkInfo.data.link_info.get(0).pair_ID;
				String dynamicUrl = deepLinkInfo.data.link_info.get(0).url;
				upDateListsIntent.putExtra(IntentConsts.INTENT_SCREEN_ID, screenId);
				upDateListsIntent.putExtra(IntentConsts.INTENT_INSTRUMENT_ID, pairId);
				upDateListsIntent.putExtra("DEEP_LINK_URL", dynamicUrl);

			}
		}

		return success;
	}

	/**
	 * Fetches the page behind a deep link as text. The extra must be a Uri parcelable; any failure
	 * returns false without the HTML extra.
	 */
	private boolean loadDeepLinkHtml(Intent intent, Intent upDateListsIntent) {
		Uri url = intent.getParcelableExtra("DEEP_LINK_URL");
		boolean success = true;
		try {
			String html = NetworkTools.executeHttpToJson(application, null, null, url,
					"DeepLinkManager", NetworkClient.HTTP_REQUEST_TYPE_NOTIFICATION_GET, null, null);
			upDateListsIntent.putExtra("DEEP_LINK_HTML", html);
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Reads the email alert subscription; "yes" in any case means subscribed. Without that field
	 * the call reports failure.
	 */
	private boolean loadEmailSubscription(Intent upDateListsIntent) {
		boolean success = false;
		BonusInfoResponse emailSubscribed = apiClient.getEmailAlertStatus();

		if (emailSubscribed != null && emailSubscribed.data != null && emailSubscribed.data.user_data != null && emailSubscribed.data.user_data.alert_email_subscribed != null) {
			success = true;
			upDateListsIntent.putExtra("INTENT_EMAIL_SUBSCRIBED", emailSubscribed.data.user_data.alert_email_subscribed.equalsIgnoreCase("yes"));
		}
		return success;
	}

	/**
	 * Loads the ICO list for a section and sort order, with its category list. Any failure in the
	 * answer chain, including a null answer, is caught and returns false.
	 */
	@SuppressWarnings("unchecked")
	private boolean loadIcoScreen(Intent intent, Intent upDateListsIntent) {
		boolean success = true;
		
		try {
			String section = intent.getStringExtra("INTENT_SECTION_NAME");
			String sort = intent.getStringExtra("INTENT_ICO_SORT_TYPE");
			ICOResponse icoResponse = apiClient.getICOs(section, sort);
			
			ArrayList<RealmICO> icos = toRealmIcos(icoResponse.data.get(0).screenData.getIcoData().getData());
			ArrayList categories = new ArrayList<>(icoResponse.data.get(0).screenData.getIcoData().getCategories());

			if (icos != null) {
				upDateListsIntent.putParcelableArrayListExtra("INTENT_DATA_LIST", icos);
			}
			upDateListsIntent.putParcelableArrayListExtra("INTENT_CATEGORIES_LIST", categories);
			upDateListsIntent.putExtra("INTENT_SECTION_NAME", section);
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	/**
	 * Loads one page of a news or analysis list screen; mmt chooses which list is read. A null
	 * next page marks the last page. Any exception, such as a null answer, returns false.
	 */
	@SuppressWarnings("unchecked")
	private boolean loadScreenData2(Intent intent, Intent upDateListsIntent) {

		boolean success = true;
		int screenId = intent.getIntExtra(IntentConsts.INTENT_SCREEN_ID, 0);
		int mmt = intent.getIntExtra("mmt", 0);
		int pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", 0);
		Long pairId = intent.getLongExtra(IntentConsts.INTENT_INSTRUMENT_ID, -1l);

		// ApiClient method call
		ScreenDataResponse screenDataResponse = apiClient.fetchScreenData(screenId, pageNumber, pairId);

		try {
			if (screenDataResponse.data.get(0).screen_data.next_page == null) {
				upDateListsIntent.putExtra("INTENT_NO_MORE_DATA", true);
			}

			ArrayList<RealmNews> news = null;
			ArrayList<RealmAnalysis> analysis = null;

			// Other mmt values read no list and send only the page and screen extras.
			if (mmt == ScreenType.NEWS_LATEST.getMMT()) {
				news = toRealmNews(screenDataResponse.data.get(0).screen_data.news, screenId, 0L);
			} else if (mmt == ScreenType.ANALYSIS_MOST_POPULAR.getMMT()) {
				if (screenDataResponse.data.get(0).screen_data.analysis != null) {
					analysis = toRealmAnalyses(screenDataResponse.data.get(0).screen_data, screenId, 0L);
				} else {
					upDateListsIntent.putExtra("INTENT_NO_MORE_DATA", true);
				}
			}

			// inserting next page to intent
			if (screenDataResponse.data.get(0).screen_data.next_page != null) {
				upDateListsIntent.putExtra("INTENT_NEXT_PAGE", screenDataResponse.data.get(0).screen_data.next_page);
			}

			upDateListsIntent.putExtra(IntentConsts.INTENT_SCREEN_ID, screenId);

			if (analysis != null) {
				upDateListsIntent.putParcelableArrayListExtra("INTENT_DATA_LIST", analysis);
			}

			if (news != null) {
				upDateListsIntent.putParcelableArrayListExtra("INTENT_DATA_LIST", news);

				if (screenDataResponse.data.get(0).screen_layout != null) {
					// The screen layout is sent only with the first news page.
					if (pageNumber == 1) {
						upDateListsIntent.putExtra("INTENT_SCREEN_LAYOUT", screenDataResponse.data.get(0).screen_layout);
					}
				}
			}
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	/**
	 * Stores a pair's financial summary, tables, chart and rows into Realm, then tells the screen
	 * which of the income, balance and cash flow tables exist.
	 */
	private boolean loadFinancialsScreen(Intent intent, Intent upDateListsIntent) {
		boolean success = true;
		FinancialsResponse financialsResponse = apiClient.fetchFinancials(intent.getStringExtra("INTENT_PAIR_ID"));

		if (financialsResponse == null || financialsResponse.data == null || financialsResponse.data.size() <= 0 || financialsResponse.data.get(0) == null || financialsResponse.data.get(0).screen_data == null) {
			success = false;
			return success;
		}
		RealmInitManager.initFinancialsScreen(intent.getStringExtra("INTENT_PAIR_ID"), financialsResponse.data.get(0).screen_data.fsummary, financialsResponse.data.get(0).screen_data.tbl_data, financialsResponse.data.get(0).screen_data.chart_data,
				financialsResponse.data.get(0).screen_data.rowdata);
		upDateListsIntent.putExtra("INTENT_INCOME_EXIST", hasIncomeData(financialsResponse));
		upDateListsIntent.putExtra("INTENT_BALANCE_EXIST", hasBalanceData(financialsResponse));
		upDateListsIntent.putExtra("INTENT_CASH_EXIST", hasCashFlowData(financialsResponse));

		return success;
	}

	/** A crypto table row of the answer's item, with its values. */
	private static CryptoItem cryptoItemOf(CryptoResponses.CryptoItem cryptoItem) {
		CryptoItem realmCryptoItem = new CryptoItem();
		realmCryptoItem.setId(cryptoItem.id);
		realmCryptoItem.setPairId(cryptoItem.pair_id);
		realmCryptoItem.setName(cryptoItem.name);
		realmCryptoItem.setSymbol(cryptoItem.cross_rates_name);

		realmCryptoItem.setPriceUsd(cryptoItem.inst_price_usd);

		realmCryptoItem.setChange1d(cryptoItem.change_percent_1d);
		realmCryptoItem.setChange1dColor(cryptoItem.change_percent_1d_color);

		realmCryptoItem.setChange7d(cryptoItem.change_percent_7d);
		realmCryptoItem.setChange7dColor(cryptoItem.change_percent_7d_color);

		realmCryptoItem.setPriceBtc(cryptoItem.inst_price_btc);
		realmCryptoItem.setMarketCap(cryptoItem.inst_market_cap);
		realmCryptoItem.setVolume(cryptoItem.volume_24h_usd);
		realmCryptoItem.setTotalVolume(cryptoItem.total_volume);
		realmCryptoItem.setFlagUrl(cryptoItem.flag_url);
		realmCryptoItem.setCountryId(cryptoItem.country_id);
		return realmCryptoItem;
	}

	/**
	 * Loads the crypto list. A search within 48 hours of the last saved search is answered from
	 * the saved list without a request; otherwise the server is asked, and a search answer is
	 * saved with the time. The EMPTY_ITEMS mode returns rows for specific items; plain paging
	 * stores the page into Realm with flag URLs.
	 */
	private boolean loadCryptoScreen(Intent intent, Intent upDateListsIntent) {
		boolean success = true;
		String sort = intent.getStringExtra("INTENT_CRYPTO_SORT_TYPE");
		Integer pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", 1);
		boolean search = intent.getBooleanExtra("SEARCH_VALUES", false);
		String currencyId = intent.getStringExtra("CURRENCY_ID");
		ArrayList<String> emptyItems = intent.getStringArrayListExtra("EMPTY_ITEMS");
		long timeOfLastRequest = application.getPrefLong(R.string.time_of_last_crypto_values_request, 0L);

		// hours since the last saved request
		long twoDaysTimeRange = TimeUnit.HOURS.convert(System.currentTimeMillis() - timeOfLastRequest, TimeUnit.MILLISECONDS);

		List<CryptoResponses.CryptoItem> savedCryptoCurrenciesList = application
				.getPrefList(R.string.pref_saved_crypto_currencies_list, CryptoResponses.CryptoItem.class);

		// Example: a search saved 30 hours ago gives 30 < 48 and uses the saved list; at 50 hours
		// a new request is made.
		if (search && timeOfLastRequest != 0 && twoDaysTimeRange < 48 && savedCryptoCurrenciesList != null) {
			upDateListsIntent.putExtra("SEARCH_VALUES", true);
			ArrayList<CryptoItem> data = new ArrayList<>();
			for (CryptoResponses.CryptoItem cryptoItem : savedCryptoCurrenciesList) {
				data.add(cryptoItemOf(cryptoItem));
			}

			upDateListsIntent.putExtra("SEARCH_DATA", data);
		} else {
			CryptoResponses dataResponse = apiClient.getCrypto(sort, pageNumber, search, emptyItems, currencyId);

			if (dataResponse == null || dataResponse.data == null || dataResponse.data.size() <= 0 || dataResponse.data.get(0) == null || dataResponse.data.get(0).screen_data == null) {
				// The cached-search marker is dropped so the screen does not read a search answer
				// from a failed call.
				upDateListsIntent.removeExtra("SEARCH_VALUES");
				success = false;
				return success;
			}

			if (dataResponse.data.get(0).screen_data.crypto_data != null && dataResponse.data.get(0).screen_data.crypto_data.size() > 0) {

				if (search) {
					application
							.putPrefLong(R.string.time_of_last_crypto_values_request, System.currentTimeMillis());
					application
							.putPrefList(R.string.pref_saved_crypto_currencies_list, dataResponse.data.get(0).screen_data.crypto_data, null);

					upDateListsIntent.putExtra("SEARCH_VALUES", true);

					ArrayList<CryptoItem> data = new ArrayList<>();
					for (CryptoResponses.CryptoItem cryptoItem : dataResponse.data.get(0).screen_data.crypto_data) {
						data.add(cryptoItemOf(cryptoItem));
					}

					upDateListsIntent.putExtra("SEARCH_DATA", data);
				} else if (emptyItems != null) {
					ArrayList<CryptoItem> data = new ArrayList<>();
					for (CryptoResponses.CryptoItem cryptoItem : dataResponse.data.get(0).screen_data.crypto_data) {
						data.add(cryptoItemOf(cryptoItem));
					}

					upDateListsIntent.putExtra("EMPTY_ITEMS", data);
				} else {
					// A next page of 0 is turned into -1 before it is sent.
					if (dataResponse.data.get(0).screen_data.next_page == 0) {
						dataResponse.data.get(0).screen_data.next_page = -1;
					}

					upDateListsIntent.putExtra("INTENT_PAGE_NUMBER", dataResponse.data.get(0).screen_data.next_page);

					Map<String, String> countriesFlags = new HashMap<>();
					ArrayList<String> flagsToRequest = new ArrayList<>();
					ArrayList<FlagResponse.FlagItem> flagsToRemove = new ArrayList<>();

					List<CryptoResponses.CryptoItem> cryptoData = dataResponse.data.get(0).screen_data.crypto_data;
					for (CryptoResponses.CryptoItem item : cryptoData) {
						// no bundled flag: use a cached flag url or request it
						int flagResourceId = AppUtils.getCountryFlagResource(item.country_id, this);
						// Countries with no bundled flag look for a cached URL in Realm; uncached
						// ones are requested below. An empty or "null" country id is skipped.
						if (flagResourceId == 0 && !TextUtils.isEmpty(item.country_id) && !item.country_id.equals("null")) {
							try (Realm realm = Realm.getDefaultInstance()) {
								RealmFlagUrl realmFlag = realm.where(RealmFlagUrl.class).equalTo("id", Long.parseLong(item.country_id)).findFirst();
								if (realmFlag != null) {
									countriesFlags.put(Long.toString(realmFlag.getId()), realmFlag.getUrl());
								} else {
									flagsToRequest.add(item.country_id);
								}
							}
						}
					}

					// flagsLoaded is a static flag, so flags are requested once per process; later
					// pages use only the Realm cache.
					if (!AppUtils.flagsLoaded) {
						FlagResponse flagResponse = apiClient.getFlags(flagsToRequest);

						List<FlagResponse.FlagItem> flags = new ArrayList<>();

						if (flagResponse != null) {
							flags = flagResponse.data.flags_attr;
						}

						for (FlagResponse.FlagItem item : flags) {
							// Flags without a valid web URL are dropped before they are cached or
							// used.
							if (TextUtils
									.isEmpty(item.flag_image_32x32) || !Patterns.WEB_URL.matcher(item.flag_image_32x32)
									.matches()) {
								flagsToRemove.add(item);
							}
						}

						if (flagsToRemove.size() > 0) {
							flags.removeAll(flagsToRemove);
						}

						if (flags.size() > 0) {
							RealmInitManager.initFlags(flags);
						}

						for (FlagResponse.FlagItem item : flags) {
							countriesFlags.put(item.country_ID, item.flag_image_32x32);
						}
						AppUtils.flagsLoaded = true;
					}
					// The first page replaces the stored list; later pages add to it.
					RealmInitManager.initCryptoData(cryptoData, countriesFlags, pageNumber == 1);
				}

			} else {
				// An empty answer clears every stored crypto row before the no-data flag is set.
				try (Realm realm = Realm.getDefaultInstance()) {
					realm.executeTransaction(realm1 -> realm
							.delete(CryptoItem.class));
				}

				upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			}

			// The currency, filter, header and rate extras are sent for every non-null answer,
			// whatever branch ran above.
			CryptoResponses.ScreenData screenData = dataResponse.data.get(0).screen_data;
			if (screenData.majorCurrencies != null) {
				upDateListsIntent.putExtra("CURRENCIES_DATA", screenData.majorCurrencies);
			}
			if (screenData.rangeFilters != null) {
				upDateListsIntent.putExtra("FILTERS_RAGES", screenData.rangeFilters);
			}
			if (screenData.header != null) {
				upDateListsIntent.putExtra("CRYPTO_HEADER", screenData.header);
			}
			if (screenData.convertionRates != null) {
				if (screenData.convertionRates.size() == 0) {
					// With no conversion rates the base rate is 1.
					upDateListsIntent.putExtra("BASIC_CONVERSION_RATE", 1d);
				} else {
					upDateListsIntent.putExtra("BASIC_CONVERSION_RATE", screenData.convertionRates.get(0).getBasic());
					upDateListsIntent.putExtra("CONVERSION_PAIR_ID", screenData.convertionRates.get(0).convertionPairId);
				}
			}
		}

		return success;
	}

	/**
	 * Loads the earnings chart points for a pair; an empty or missing list reports failure.
	 */
	private boolean loadEarningsChart(Intent intent, Intent upDateListsIntent) {

		boolean success = true;

		List<EarningsChartResponse> response = apiClient.fetchEarningsChart(intent.getStringExtra("INTENT_PAIR_ID"));
		if (response != null && response.size() > 0) {

			upDateListsIntent.putExtra("EARNINGS_CHART_DATA", new ArrayList<>(response));

		} else {
			success = false;
		}

		return success;

	}

	/**
	 * Loads one market section. Pairs unknown locally are fetched, then the section is stored with
	 * its category mapping under the section's header code.
	 */
	private boolean syncScreenData(Intent intent, Intent broadcastIntent){
		ScreenDataResponse data = apiClient.fetchSectionScreen(intent.getBooleanExtra("INTENT_GET_SCREEN_BRING_ATTRS", false), intent.getStringExtra("INTENT_SECTION_NAME"));

		if (data != null && data.data != null && data.data.get(0) != null
				&& data.data.get(0).screen_data != null && data.data.get(0).screen_data.pairs_data != null
				&& data.data.get(0).screen_data.pairs_data.size() > 0) {

			loadQuotePairs(buildPairsMap(data.data.get(0).screen_data.pairs_data));
			RealmInitManager.initMarketSectionQuotes(data.data.get(0).screen_data.pairs_data, data.data.get(0).screen_data.pairs_data_category_mapping, -1L, application.getLanguageId(), getApplicationContext(), false,
					SectionHeaderTypesEnum.getByServerValue(intent.getStringExtra("INTENT_SECTION_NAME")).getCode(), application.getSectionDisplayMode());
			return true;
		} else {
			// An answer whose pairs list is missing or empty is a success with no data; an answer
			// missing a level above that throws here and returns false.
			try {
				if (data.data.get(0).screen_data.pairs_data == null
						|| data.data.get(0).screen_data.pairs_data.size() == 0)
					broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				return true;
			} catch (NullPointerException e) {
				return false;
			}
		}

	}

	/**
	 * Replaces the worldwide or the edition trending list. The matching Realm table is cleared
	 * first, then each pair is stored with its name from the instrument table or, when missing
	 * there, from fetched attributes. The edition name is remembered; a failed load sets it to
	 * "Local".
	 */
	private boolean syncTrendingQuotes(Intent intent, Intent broadcastIntent) {
		boolean isWorldwide = intent.getBooleanExtra("INTENT_IS_WORLDWIDE", false);
		String sort_order = intent.getStringExtra("INTENT_SORT_TYPE");

		GetTrendingResponse data = apiClient.fetchTrending(sort_order, isWorldwide);

		if (data != null && data.data != null
				&& data.data.size() > 0 && data.data.get(0) != null
				&& data.data.get(0).screen_data != null && data.data.get(0).screen_data.pairs_data != null && data.data.get(0).screen_data.pairs_data.size() > 0) {

			Realm realm = Realm.getDefaultInstance();
			try {
				// Only the table for the requested scope is cleared, so the other scope's list
				// stays.
				realm.executeTransaction(realm1 -> deleteTrendingQuotes(isWorldwide, realm1));
			} finally {
				if (realm != null) {
					realm.close();
				}
			}

			String editionName = MetaDataHelper.getInstance(getApplicationContext()).getSetting(getString(R.string.edition_name));
			application.setTrendingEdition(editionName);
            List<String> missingPairs = new ArrayList<>();
			Map<Long, String> pairsNames = new HashMap<>();

			for (TrendingPair trendingPair : data.data.get(0).screen_data.pairs_data) {
				String pairName = getPairName(trendingPair.pair_ID);
				if(pairName == null) {
					missingPairs.add(trendingPair.pair_ID + "");
				} else {
					pairsNames.put(trendingPair.pair_ID, pairName);
				}
			}

            // When names must be fetched, a failed fetch stores nothing and sets the no-data flag,
            // which makes the method return false.
            if(missingPairs.size() > 0){

				GetInstrumentsResponse response = apiClient.getInstruments(missingPairs);

				try{
					for (Pairs_attr pairs_attr : response.data.pairs_attr) {
						pairsNames.put(pairs_attr.pair_ID, pairs_attr.pair_name);
					}
					for (TrendingPair trendingPair : data.data.get(0).screen_data.pairs_data) {
						trendingPair.pair_name = pairsNames.get(trendingPair.pair_ID);
						RealmInitManager.initTrendingQuote(trendingPair, isWorldwide);
					}
				}catch(NullPointerException e){
					e.printStackTrace();
					broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				}

			} else {
				for(TrendingPair trendingPair : data.data.get(0).screen_data.pairs_data){
					RealmInitManager.initTrendingQuote(trendingPair, isWorldwide);
				}
			}

			//noinspection RedundantIfStatement
			if(broadcastIntent.hasExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA"))
				// no data
				return false;
			else // has data
				return true;
		} else {
			// no data
			broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			application.setTrendingEdition("Local");
			return false;
		}
	}

	/**
	 * Runs inside a transaction: deletes every row of the worldwide or the edition trending table.
	 */
	private static void deleteTrendingQuotes(boolean isWorldwide, Realm realm) {
		realm.delete(isWorldwide ? WorldwideTrendingQuoteObject.class : EditionTrendingQuoteObject.class);
	}

	/**
	 * Updates an earnings alert: the reminder flag is sent as "day" or "none", the active flag as
	 * "Yes" or "No". True only when the answer's status is "ok" in any case.
	 */
	private boolean deleteInstrumentNotification(Intent intent) {
		String row_id = intent.getStringExtra("INTENT_ROW_ID");
		String alert_frequency = intent.getStringExtra("ALERT_FREQUENCY");
		boolean deleted_alert_reason = intent.getBooleanExtra(IntentConsts.ALERT_REMINDER, false);
		boolean delete_full_alert_notification = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		GetDeleteInstrumentNotificationResponse response = apiClient.updateEarningsAlert(row_id, alert_frequency, (deleted_alert_reason) ? "day" : "none", (delete_full_alert_notification) ? "Yes" : "No");

		return (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data!=null && response.data.get(0).screen_data.status!=null && response.data.get(0).screen_data.status.equalsIgnoreCase("ok"));
	}

	/**
	 * Imports symbols into a portfolio with the given id and name; true only when the answer's
	 * status is "ok".
	 */
	private boolean importPortfolioFromYahoo(Intent intent) {
		ArrayList<PortfoliosRequest> bodyRequest = new ArrayList<>();
		PortfoliosRequest portfoliosRequest = new PortfoliosRequest();

		String portfolioID = intent.getStringExtra("portfolio_id");
		String pairs_symbols = intent.getStringExtra("INTENT_PAIRS_SYMBOLS");
		String portfolio_name = intent.getStringExtra("portfolioname");

		portfoliosRequest.setImportPortfolioFromYahoo(pairs_symbols, portfolioID, portfolio_name);
		bodyRequest.add(portfoliosRequest);

		Object response = apiClient.portfolioRequest(bodyRequest);

		if (((GetPortfoliosResponse) response).system.status.equals("ok")) {
			// portfolio upload was successful
			return true;
		}
		return false;
	}

	/**
	 * Loads the rate monitor screen by its fixed screen id and stores it into Realm; an answer
	 * without monitor data returns false.
	 */
	private boolean loadFedRateMonitor() {

		ScreenDataResponse monitorData = apiClient.getFedRateMonitorToolScreen(81);

		if (monitorData == null || monitorData.data.size() <= 0 || monitorData.data.get(0).screen_data == null || monitorData.data.get(0).screen_data.fedMonitorData == null) {
			return false;
		}

		RealmInitManager.initFedRateMonitorTool(monitorData.data.get(0).screen_data.fedMonitorData);
		return true;
	}

	/**
	 * Reports a comment with the chosen flag type; on an "ok" answer the comment id is echoed so
	 * the screen can update that comment.
	 */
	private boolean reportComment(Intent intent, Intent broadcastIntent) {
		String commentID = intent.getStringExtra(IntentConsts.INTENT_COMMENT_ID);
		String report_flag = intent.getStringExtra("INTENT_COMMENT_FLAG_TYPE");
		boolean requestPassed = false;

		InstrumentCommentsRequest request = new InstrumentCommentsRequest();
		request.setReportComment(report_flag, commentID);
		String requestBody = gson.toJson(request);

		BaseResponse response = apiClient.getReportCommentResponse(requestBody);

		if (response != null && response.system != null && !TextUtils.isEmpty(response.system.status) && response.system.status.equals("ok")) {
			broadcastIntent.putExtra(IntentConsts.INTENT_COMMENT_ID, commentID);
			requestPassed = true;
		}

		return requestPassed;
	}

	/**
	 * Gets a shareable URL for a saved comment; the comment text from the request is echoed so the
	 * screen can share both.
	 */
	private boolean getSharedCommentUrl(Intent intent, Intent broadcastIntent) {
		String savedCommentId = intent.getStringExtra("INTENT_SAVED_COMMENT_ID");
		SavedItemsResponse response = apiClient.getShareCommentUrl(savedCommentId);

		boolean requestPassed = false;

		if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.shared_url != null) {
			broadcastIntent.putExtra("INTENT_SHARE_URL", response.data.get(0).screen_data.shared_url);
			broadcastIntent.putExtra("INTENT_COMMENT_CONTENT", intent.getStringExtra("INTENT_COMMENT_CONTENT"));
			requestPassed = true;
		}

		return requestPassed;
	}

	/**
	 * Loads the next page of saved items after the given timestamp and appends them after the last
	 * shown index. An empty or missing page marks the end of the list and returns false.
	 */
	private boolean syncSavedItems(Intent intent, Intent broadcastIntent) {
		String requestBodyString;
		SavedItemsResponse response;
		boolean no_data;
		String getSavedItemsTimeStamp = intent.getStringExtra("INTENT_SAVED_ITEM_TIMESTAMP");

		SavedItemsRequest getSavedItemsBody = new SavedItemsRequest();
		getSavedItemsBody.setGetSavedItems(getSavedItemsTimeStamp);
		requestBodyString = gson.toJson(getSavedItemsBody);

		response = apiClient.getSavedItems(requestBodyString);

		no_data = true;

		if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.data != null) {

			if (response.data.get(0).screen_data.data.size() > 0) {
				storeSavedItems(response.data.get(0).screen_data, intent.getIntExtra("INTENT_SAVED_LAST_INDEX", 0));
				no_data = false;
			} else {
				broadcastIntent.putExtra("INTENT_NO_MORE_DATA", true);
				// no more data to load
			}

		} else {
			broadcastIntent.putExtra("INTENT_NO_MORE_DATA", true);
			// no more data to load
		}

		return !no_data;
	}

	/**
	 * Deletes the listed saved items on the server, sending each item's id, timestamp and short
	 * type. Success only means the answer had a first data entry; the local table is not changed
	 * here.
	 */
	private boolean uploadSavedItems(Intent intent) {
		String savedItemsDataBody;
		SimpleResponse response;
		boolean requestSuccessfull = false;

		ArrayList<SavedItem> dataToSync = (ArrayList<SavedItem>) intent.getSerializableExtra("INTENT_SAVED_ITEM_DATA");
		SavedItemsRequest[] requestBodyArray = new SavedItemsRequest[dataToSync.size()];
		for (int i = 0; i < dataToSync.size(); i++) {
			requestBodyArray[i] = new SavedItemsRequest(dataToSync.get(i).getItemId(), dataToSync.get(i).getTimestamp() + "",
					dataToSync.get(i).getType().getShortVal());
		}
		savedItemsDataBody = gson.toJson(requestBodyArray);

		response = apiClient.deleteSavedItems(savedItemsDataBody);

		if (response != null && response.data != null && response.data.get(0) != null) {
			requestSuccessfull = true;
		}
		return requestSuccessfull;
	}

	/**
	 * Loads a saved comment and its parent comment in the comment's own language.
	 */
	private boolean loadSavedComment(Intent intent, Intent broadcastIntent) {
		String savedCommentId = intent.getStringExtra("INTENT_SAVED_COMMENT_ID");
		String savedCommentLangId = intent.getStringExtra("INTENT_SAVED_COMMENT_LANG_ID");
		InstrumentCommentsRequest getSavedComment = new InstrumentCommentsRequest();
		getSavedComment.setGetSavedComment(savedCommentId);

		boolean requestPassed = false;

		SavedCommentResponse response = apiClient.getSavedComment(getSavedComment, savedCommentLangId);

		if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.comments != null &&
				response.data.get(0).screen_data.comments.requested_comment != null) {
			broadcastIntent.putExtra("PARENT_COMMENT_DATA", response.data.get(0).screen_data.comments.parent_comment);
			broadcastIntent.putExtra("REQUESTED_COMMENT_DATA", response.data.get(0).screen_data.comments.requested_comment);
			requestPassed = true;
		}

		return requestPassed;
	}

	/**
	 * Saves an item or comment on the server in the requested language, or the app language when
	 * none is given. The language extra must be numeric when present.
	 */
	private boolean checkSavedItem(Intent intent) {
		String item_id = intent.getStringExtra("INTENT_SAVED_ITEM_ID");
		String bring_shared_info = intent.getStringExtra("INTENT_SAVED_COMMENT_LANG_ID");

		String item_type = intent.getStringExtra("INTENT_SAVED_ITEM_TYPE");

		SavedItemsRequest saveItemRequest = new SavedItemsRequest();
		saveItemRequest.setSavedItem(item_id, null, item_type);
		SavedItemsResponse response = apiClient.saveItem(saveItemRequest, TextUtils.isEmpty(bring_shared_info) ? application.getLanguageId() : Integer.parseInt(bring_shared_info));

		// check if this saved item is still valid
		boolean is_item_valid = (response != null &&
				response.data != null && response.data.get(0) != null &&
				response.data.get(0).screen_data != null && "ok".equals(response.data.get(0).screen_data.status));

		return is_item_valid;
	}

	/**
	 * Reloads all saved items and replaces the local table; an empty list clears the table and
	 * shows no data. The table is left as it was when the answer is missing.
	 */
	private boolean refreshSavedItems(Intent intent) {
		String requestBodyString;
		SavedItemsResponse response;
		boolean requestPassed = false;
		SavedItemsRequest getSavedItemsBody = new SavedItemsRequest();
		getSavedItemsBody.setGetSavedItems(null);
		requestBodyString = gson.toJson(getSavedItemsBody);

		response = apiClient.getSavedItems(requestBodyString);

		if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.data != null) {
			requestPassed = true;
			if (response.data.get(0).screen_data.data.size() > 0) {
				this.getContentResolver().delete(InvestingContract.SavedItemsDict.CONTENT_URI, null, null);
				storeSavedItems(response.data.get(0).screen_data, 0);
			} else {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				this.getContentResolver().delete(InvestingContract.SavedItemsDict.CONTENT_URI, null, null);
				// no more data to load
			}

		}

		return requestPassed;
	}

	/**
	 * Either reads the unread alert counter or loads alert feed rows. In feed mode the return
	 * stays false even when rows were stored; the screen reads the table and the extras instead.
	 */
	private boolean syncAlertFeed(Intent intent, Intent broadcastIntent) {
		AlertCounterValueResponse alertCounterValueResponse;
		AlertFeedResponse alertCounterDataResponse;
		boolean is_counter = intent.getBooleanExtra("INTENT_ALERT_COUNTER_ONLY", true);
		boolean DataPassed = false;
		long lastAlertTimeStampDB = 0;
		long lastAlertTimeStamp = 0;
		boolean isFirstUserCheck = intent.getBooleanExtra("INTENT_ALERT_FEED_RESET_COUNTER", false);
		boolean get_next_page = intent.getBooleanExtra("INTENT_ALERT_FEED_GET_NEXT_PAGE", false);

		broadcastIntent.putExtra("INTENT_ALERT_FEED_GET_NEXT_PAGE", get_next_page);

		if (is_counter) {
			// get alert counter
			alertCounterValueResponse = apiClient.GetAlertCounterValueResponse("get_user_alerts_feed_cnt");
			if (alertCounterValueResponse != null && alertCounterValueResponse.data != null && alertCounterValueResponse.data.size() > 0 && alertCounterValueResponse.data.get(0).screen_data != null && alertCounterValueResponse.data.get(0).screen_data.data != null) {
				application.setAlertsFeedCounter(Integer.parseInt(alertCounterValueResponse.data.get(0).screen_data.data));
				DataPassed = true;
			}
		} else {    // get alert data
			if (get_next_page) {    // if pull next page
				Cursor cursor = this.getContentResolver().query(InvestingContract.AlertFeedDict.CONTENT_URI_DEFAULT, new String[]{"min(alert_timestamp)as minDate "},	null,
						null, null);
				if (cursor != null && cursor.moveToFirst()) {    // if data existed
					// Stored alert times are in milliseconds; the server takes seconds, hence the
					// division.
					lastAlertTimeStampDB = cursor.getLong(cursor.getColumnIndex("minDate")) / 1000;
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			// Sends the older of the two times: with a kept last time of 1500 and an oldest stored
			// row of 1200000 ms (1200 s), 1200 is sent. For a first page the stored value stays 0,
			// so 0 is sent unless the kept time is negative.
			lastAlertTimeStamp = (AppUtils.lastAlertFeedTimestamp < lastAlertTimeStampDB)	? AppUtils.lastAlertFeedTimestamp : lastAlertTimeStampDB;

			alertCounterDataResponse = apiClient.GetAlertCounterDataResponse("get_user_alerts_feed", isFirstUserCheck, lastAlertTimeStamp);
			if (alertCounterDataResponse != null && alertCounterDataResponse.data != null && alertCounterDataResponse.data.size() > 0 && alertCounterDataResponse.data.get(0).screen_data != null && alertCounterDataResponse.data.get(0).screen_data.data != null && alertCounterDataResponse.data.get(0).screen_data.data.size() > 0) {

				try {
					if (alertCounterDataResponse.data.get(0).screen_data.data.size() < 1) {
						application.setAlertFeedHasItems(false);
					} else {
						application.setAlertFeedHasItems(true);
					}

					if (alertCounterDataResponse.data.get(0).screen_data.data.size() > 0 && alertCounterDataResponse.data.get(0).screen_data.data.get(alertCounterDataResponse.data.get(0).screen_data.data.size() - 1).ts != null) {


						// The last row's ts is kept in a static field for the next page request.
						Long latestTimestamp = Long.parseLong(alertCounterDataResponse.data.get(0).screen_data.data.get(alertCounterDataResponse.data.get(0).screen_data.data.size() - 1).ts);

						if (latestTimestamp != null) {
							AppUtils.lastAlertFeedTimestamp = latestTimestamp;
						}
					}

					if (!get_next_page) {
						// Opening the first page of the feed resets the unread counter to 0.
						application.setAlertsFeedCounter(0);
					}
					storeAlertFeed(alertCounterDataResponse.data.get(0).screen_data.data, !get_next_page, alertCounterDataResponse.data.get(0).screen_ID);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				}

			} else {
				// no new data
				try {
					if (alertCounterDataResponse.data.get(0).screen_data.data.size() < 1) {
						application.setAlertFeedHasItems(false);
					} else {
						application.setAlertFeedHasItems(true);
					}

					broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
					DataPassed = false;
				} catch (NullPointerException e) {
					e.printStackTrace();
					DataPassed = false;
				}
			}
		}

		return DataPassed;
	}

	/**
	 * Gets the currencies a portfolio can be shown in; the answer's action says whether it worked.
	 * A null answer throws when its data is read.
	 */
	private void fetchPortfolioCurrencies(Intent intent, Intent broadcastIntent) {

		String portfolio_id = intent.getStringExtra(IntentConsts.INTENT_PORTFOLIO_ID);
		PortfolioCurrenciesResponse response = apiClient.getPortfolioCurrencies(portfolio_id);

		if (response.data != null && response.data.get(0) != null
				&& response.data.get(0).screen_data.currencies != null) {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_SUCCESSED");
			broadcastIntent.putExtra("PortfolioCurrencies", response);
		} else {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_FAILED");
		}

	}

	/**
	 * Gets the currencies available from the given one and stores them for the converter, keyed by
	 * that currency.
	 */
	private void fetchAllCurrencies(Intent intent, Intent broadcastIntent) {

		int currencies_from = intent.getIntExtra("CURRENCIES_FROM", 0);
		boolean isCrypto = intent.getBooleanExtra("IS_CRYPTO_APP", false);

		AllCurrenciesResponse response = apiClient.getAvailableCurrencies(currencies_from, isCrypto);

		if (response != null && response.data.size() > 0 && response.data.get(0) != null) {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_AVAILABLE_CURRENCIES_LIST_REQUEST_SUCCESS");
			broadcastIntent.putExtra("AllCurrenciesResponse", response);
			broadcastIntent.putExtra("CURRENCIES_FROM", currencies_from);

			RealmInitManager.initCurrencyConverterData(response.data.get(0), currencies_from);
		} else {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_AVAILABLE_CURRENCIES_LIST_REQUEST_FAIL");
		}

	}

	/**
	 * Gets the rate between two currencies; the answer object travels whole in the intent.
	 */
	private void fetchSpecificCurrencies(Intent intent, Intent broadcastIntent) {

		int currencies_from = intent.getIntExtra("CURRENCIES_FROM", 0);
		int currencies_to = intent.getIntExtra("CURRENCIES_TO", 0);
		boolean isCrypto = intent.getBooleanExtra("IS_CRYPTO_APP", false);

		SpecificCurrencyResponse response = apiClient.getSpecificCurrency(currencies_from, currencies_to, isCrypto);

		if (response != null && response.data.get(0) != null) {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_SPECIFIC_CURRENCIES_REQUEST_SUCCESS");
			broadcastIntent.putExtra("specific", response);
		} else {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_SPECIFIC_CURRENCIES_REQUEST_FAIL");
		}

	}

    /**
     * Bottom ads are only read and returned. Otherwise the interstitial ads are cleared when the
     * user is ad-free or the next-request time has passed, and, for users who are not ad-free, the
     * new ads are requested, stored with their end time in milliseconds, and their images
     * downloaded.
     */
    private void updateInterstitialAds(Intent intent, Intent result) {
        if (intent.getBooleanExtra("BOTTOM_ADS", false)) {
            InterstitialAds adsDataBottom = apiClient.getInterstitialAds(true);

            if ((adsDataBottom != null) && (adsDataBottom.data != null) && (adsDataBottom.data.size() > 0) && (adsDataBottom.data.get(0) != null)) {
                result.putExtra("BOTTOM_AD_OBJECT", adsDataBottom.data.get(0));
            }
        }
        else {
            // This cleanup runs for an ad-free user or when a new request is made below. The table
            // and the image directory are emptied before that request.
            DbHelper dbHelper = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));
            // Clearing previously stored interstitial ads and their images
            if (application.isAdsFree() || ((application.getInterstitialNextRequestTime() - System.currentTimeMillis()) < 0)) {
                try {
                    SQLiteDatabase db;
                    db = dbHelper.getWritableDatabase();
                    dbHelper.clearTable(db, "interstitial");
                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    File directory = cw.getDir("ads_image", Context.MODE_PRIVATE);
                    directory.delete();
                }
                catch (Exception e) {
                    AppLogger.tag("MainService").error(e.getMessage());
                }
            }

            // Timestamp passed or ads-free is off -> making the request
            if ((!application.isAdsFree()) && ((application.getInterstitialNextRequestTime() - System.currentTimeMillis()) < 0)) {
                // Reached only after the cleanup above, so a new request starts from an empty
                // table.
                InterstitialAds adsData = apiClient.getInterstitialAds(false);

                // saving splash timeout and the delay before retrying after an error
                if (adsData != null && adsData.conf != null) {
                    // The splash timeout is kept as a setting (not as the user's token); the
                    // error-retry delay is stored on the application.
                    application.setStringPrefRes("max_splash_timeout_android", adsData.conf.max_splash_timeout_android);
                    application.setMilisBeforeRetry(adsData.conf.milis_before_requesting_after_error);
                }
                // Handling of the response obtained
                if ((adsData != null) && (adsData.data != null) && (adsData.data.size() > 0) && (adsData.data.get(0) != null)) {
                    // delete the old data first
                    try {
                        SQLiteDatabase db;
                        db = dbHelper.getWritableDatabase();
                        dbHelper.clearTable(db, "interstitial");

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (InterstitialAds.data adInfo : adsData.data) {
                        ContentValues values = new ContentValues();
                        values.put("img", adInfo.img);
                        // setting clickUrl and replacing genericCid
                        values.put("clickUrl", adInfo.clickUrl.replace("777466", application.getString(R.string.default_traker_all_sites_cid)));
                        // multiplying our date by 1000
                        values.put("date_to", Long.parseLong(adInfo.date_to) * 1000);

                        values.put("sales_model", adInfo.sales_model);
                        values.put("impressionUrl", adInfo.impressionUrl);
                        getContentResolver().insert(InvestingContract.InterstitialDict.CONTENT_URI, values);
                        // downloading the ad
                        downloadAdImage(adInfo.img);
                    }
                    try {
                        dbHelper.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Setting new request timestamp
                try {
                    if (adsData.conf != null &&adsData.conf.api_data_ttl != null) {
                        //Timestamp to compare with the current one
                        application.setInterstitialNextRequestTime(Long.parseLong(adsData.conf.api_data_ttl) * 1000 + System.currentTimeMillis());
                    }

                }
                catch (NullPointerException | NumberFormatException e) {
                    // default value - 1 hour
                    application.setInterstitialNextRequestTime(System.currentTimeMillis() + 60 * 60 * 1000);
                }
            }
            // dbHelper is closed again even if closed above; the earlier close in the loop path is
            // only reached when ads arrived.
            dbHelper.close();
        }
    }

    /**
     * Gets histogram data for the chosen screener criteria and countries; a null answer adds
     * nothing.
     */
    private void addStockScreenerHistograms(Intent intent, Intent result) {
        String serializedCountries = intent.getStringExtra("STOCK_SCREENER_COUNTRY");
        String histogramList = intent.getStringExtra("STOCK_SCREENER_HISTOGRAM_NAMES_LIST");
        SecondaryCriteriaResponse screenerHitogramsResponse = apiClient.getStockScreenerRangeDialogData(serializedCountries, histogramList);

        if (screenerHitogramsResponse != null) {
            result.putExtra("STOCK_SCREENER_HISTOGRAMS_RESPONSE", screenerHitogramsResponse.data.get(0).screen_data);
        }
    }

    /**
     * Saves the user's screener criteria under a name; any non-null answer counts as saved.
     */
    private void checkSavedScreenSaved(Intent intent, Intent result) {
        ArrayList prefsObjects = (ArrayList) intent.getSerializableExtra("STOCK_SCREENER_CRITERIAS_LIST");
        String screenName = intent.getStringExtra("STOCK_SCREENER_SAVE_SCREEN_NAME");
        result.putExtra("INTENT_SAVED_SCREEN_OK", apiClient.saveUserStockScreen(prefsObjects, screenName) != null);
    }

    /**
     * Gets the top screens for a country; the answer goes out under the same histograms key as the
     * other screener calls.
     */
    private void addTopScreenHistograms(Intent intent, Intent result) {
        String serializedCountries = intent.getStringExtra("STOCK_SCREENER_TOP_SCREENS_COUNTRY");
        StockScreenerSavedScreensResponse screenerHitogramsResponse = apiClient.getTopScreens(serializedCountries);
        if (screenerHitogramsResponse != null) {
            result.putExtra("STOCK_SCREENER_HISTOGRAMS_RESPONSE", screenerHitogramsResponse.data.get(0).screen_data);
        }
    }

    /**
     * Gets the user's saved screens, under the shared histograms key.
     */
    private void addSavedScreenHistograms(Intent result) {
        StockScreenerSavedScreensResponse screenerHitogramsResponse = apiClient.getUserSavedStockScreens();

        if (screenerHitogramsResponse != null) {
            result.putExtra("STOCK_SCREENER_HISTOGRAMS_RESPONSE", screenerHitogramsResponse.data.get(0).screen_data);
        }
    }

    /**
     * Runs a screener search. The answer's filter definitions are stored only when it lists
     * exchanges, keyed by the chosen country and the answer's own country.
     */
    private void addStockScreenerSearch(Intent intent, Intent result) {
        ArrayList prefsObjects = (ArrayList) intent.getSerializableExtra("STOCK_SCREENER_CRITERIAS_LIST");
        String sortByItem = intent.getStringExtra("STOCK_SCREENER_CRITERIAS_ORDER");
        StockScreenerResponse screenerResponse = apiClient.getSearchScreenerScreen(prefsObjects, sortByItem);

        if (screenerResponse != null) {
            // saving global variables
            StockScreenerData pairlist = screenerResponse.data.get(0).screen_data;
            if (pairlist.primaryFilters.exchanges != null && pairlist.primaryFilters.exchanges.size() > 0) {
                RealmInitManager.initStockScreenerDefines(pairlist, application.getStockScreenerCountry(), Integer.parseInt(pairlist.primaryFilters.countries.forCountry));
            }

            result.putExtra("STOCK_SCREENER_SEARCH_RESPONSE", screenerResponse.data.get(0).screen_data);
        }
    }

    /**
     * Loads the default screener, saves the default country from it and stores its filter
     * definitions. The default country id must be numeric.
     */
    private void initStockScreenerDefaults() {
        StockScreenerResponse screenerResponse = apiClient.getDefaultScreenerScreen();

        if (screenerResponse != null) {
            // saving global variables
            StockScreenerData pairlist = screenerResponse.data.get(0).screen_data;
            application.setStockScreenerDefaultCountry(Integer.parseInt(pairlist.primaryFilters.countries.defaultCountryID));
            RealmInitManager.initStockScreenerDefines(pairlist, application.getStockScreenerCountry());
        }
    }

    /**
     * Loads a pair's technical summary with the trade-now block and the pair's update time.
     */
    private void addTechnicalData(Intent intent, Intent result) {

        int screenId = ScreenType.INSTRUMENTS_TECHNICAL.getScreenId();
        long intrument_id = intent.getLongExtra(IntentConsts.INTENT_INSTRUMENT_ID, -1);

        ScreenDataResponse tech_data = apiClient.getInstrumentScreen(screenId, intrument_id, null, null, null, false, null, false);
        if (tech_data != null && tech_data.data.get(0).screen_data.technical_data != null) {
            ArrayList<TechnicalData> TechnicalData = tech_data.data.get(0).screen_data.technical_data;
            ArrayList<TradeNow> tradeNows = tech_data.data.get(0).screen_data.tradenow;
            if (tradeNows != null && tradeNows.size() > 0) {
                result.putExtra("TRADE_NOW_DATA", tradeNows.get(0));
            }
            result.putParcelableArrayListExtra("TECHNICAL_DATA", TechnicalData);
            result.putExtra("LAST_UPDATE_TIME", tech_data.data.get(0).screen_data.pair_updatetime);

        }
    }

    /**
     * On a first load (no data stamp) the earnings screen is stored into Realm; a "more" request
     * returns the next block of past earnings and whether more remain. A load that stores nothing
     * and is not a "more" request sets the no-data flag.
     */
    private void addEarningsData(Intent intent, Intent result) {
        long instrument_id = intent.getExtras().getLong(IntentConsts.INTENT_INSTRUMENT_ID);
        String dataStamp = intent.getExtras().getString("INTENT_DATASTAMP_STR");
        boolean more = intent.getBooleanExtra("GET_MORE_EARNINGS", false);

        ScreenDataResponse earnings_data = apiClient.getEarnings(instrument_id, dataStamp);

        if (earnings_data != null && earnings_data.data != null &&
                earnings_data.data.get(0).screen_data != null && dataStamp == null) {
            RealmInitManager.initEarningScreen(earnings_data.data.get(0).screen_data, instrument_id, false);
        }
        else if (!more) {
            result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
        }

        if (more) {
            ArrayList listofMoreEarnings = new ArrayList<>();

            if (earnings_data != null && earnings_data.data != null &&
                    earnings_data.data.size() > 0 && earnings_data.data.get(0).screen_data.historicalData != null &&
                    earnings_data.data.get(0).screen_data.historicalData.size() > 0) {
                listofMoreEarnings = new ArrayList<>(earnings_data.data.get(0).screen_data.historicalData);
                result.putExtra("HAS_MORE_HISTORY", earnings_data.data.get(0).screen_data.hasMoreHistory);
            }

            result.putParcelableArrayListExtra("MORE_LIST", listofMoreEarnings);
        }
    }

    /**
     * Loads a page of comments for an entity. The answer is taken when it is fully valid or at
     * least has a comments block, so the list extra can be null for an answer whose comments block
     * has no list.
     */
    private boolean addCommentsData(Intent intent, Intent result) {
        boolean isOK = false;
        long entityId = intent.getLongExtra(IntentConsts.INTENT_INSTRUMENT_ID, -1);
        String dataStamp = intent.getStringExtra("comment_from_id");
        boolean navigation = intent.getBooleanExtra("comment_navigation", false);
        int commentType = intent.getIntExtra("comments_type", -1);
        boolean isPreview = intent.getBooleanExtra("INTENT_IS_COMMENTS_PREVIEW", false);

        int screenId = intent.getIntExtra(IntentConsts.ENTITY_SCREEN_ID, -1);

        InstrumentCommentsRequest paramsToRequest = new InstrumentCommentsRequest(commentType);
        paramsToRequest.setGetCommentsRequest(String.valueOf(entityId), dataStamp, navigation);


        InstrumentCommentResponse comments_list = apiClient.InstrumentCommentRequest(paramsToRequest, 0);

        if (hasValidCommentData(comments_list) || comments_list != null && comments_list.data != null &&
                comments_list.data.get(0).screen_data != null && comments_list.data.get(0).screen_data.comments != null) {
            result.putParcelableArrayListExtra("COMMENTS_DATA",
                    (ArrayList) comments_list.data.get(0).screen_data.comments.data);
            result.putExtra("INTENT_IS_COMMENTS_PREVIEW", isPreview);

            isOK = true;
        }

        return isOK;
    }

    /**
     * Loads a page of an instrument's analysis articles. The next page goes out under
     * INTENT_PAGE_NUMBER; the content-recommendation flag is sent only when the answer carries ob,
     * true only for "yes" in any case.
     */
    private boolean addArticlesData(Intent intent, Intent result) {
        boolean isOK = true;

        long itemId = intent.getLongExtra(IntentConsts.INTENT_INSTRUMENT_ID, -1);
        int pageNum = intent.getIntExtra("INTENT_PAGE_NUMBER", 0);

        ScreenDataResponse articles_data = apiClient.getInstrumentAnalysis(itemId, pageNum);

        if (articles_data != null && articles_data.data != null && articles_data.data.get(0) != null &&
                articles_data.data.get(0).screen_data != null) {
            if (articles_data.data.get(0).screen_data.next_page != null) {
                result.putExtra("INTENT_PAGE_NUMBER", articles_data.data.get(0).screen_data.next_page);
            }
//          OB
            if (articles_data.data.get(0).screen_data.ob != null) {
                result.putExtra("INTENT_INIT_OUTBRAIN", (articles_data.data.get(0).screen_data.ob != null && (articles_data.data.get(0).screen_data.ob.equalsIgnoreCase("yes"))));
            }

            result.putExtra("INTENT_ARTICLES_DATA",
                    articles_data.data.get(0).screen_data.analysis);

        }
        else {
            isOK = false;
        }

        return isOK;

    }

    /**
     * As the analysis page, for an instrument's news.
     */
    private boolean addNewsData(Intent intent, Intent result) {
        boolean isOK = true;

        long itemId = intent.getLongExtra(IntentConsts.INTENT_INSTRUMENT_ID, -1);
        int pageNum = intent.getIntExtra("INTENT_PAGE_NUMBER", 0);

        ScreenDataResponse articles_data = apiClient.getInstrumentNews(itemId, pageNum);

        if (articles_data != null && articles_data.data != null && articles_data.data.get(0) != null &&
                articles_data.data.get(0).screen_data != null) {
            if (articles_data.data.get(0).screen_data.next_page != null) {
                result.putExtra("INTENT_PAGE_NUMBER", articles_data.data.get(0).screen_data.next_page);
            }

//          OB
            if (articles_data.data.get(0).screen_data.ob != null) {
                result.putExtra("INTENT_INIT_OUTBRAIN", (articles_data.data.get(0).screen_data.ob != null && (articles_data.data.get(0).screen_data.ob.equalsIgnoreCase("yes"))));
            }

            result.putExtra("INTENT_ARTICLES_DATA",
                    articles_data.data.get(0).screen_data.news);

        }
        else {
            isOK = false;
        }

        return isOK;

    }


    /**
     * Loads an economic event's past releases before the given release time.
     */
    private boolean addEconomicHistoricalData(Intent intent, Intent result) {
        boolean isOK = false;

        long eventId = intent.getLongExtra("economic_event_id", -1);
        long firstReleaseTimestampGMT = intent.getLongExtra("INTENT_DATASTAMP", 0);

        ScreenDataResponse economic_calendar_data = apiClient.getEconomicEventHistory(eventId, firstReleaseTimestampGMT);

        if (economic_calendar_data != null && economic_calendar_data.data != null &&
                economic_calendar_data.data.get(0) != null && economic_calendar_data.data.get(0).screen_data != null
                && economic_calendar_data.data.get(0).screen_data.event_data != null) {

            result.putExtra("ECONOMIC_CALENDAR_HISTORICAL_DATA",
                    economic_calendar_data.data.get(0).screen_data.event_data.historicalBlock);

            isOK = true;

        }

        return isOK;
    }


    /**
     * Loads an economic event with its trade-now block and its country from the calendar
     * attributes table, then fetches up to three related news and three related analysis articles
     * that are not yet in Realm.
     */
    private boolean addEconomicCalendarData(Intent intent, Intent result) {

        boolean isOK = false;
        String countryID = null;
        Cursor cursor = null;
        long eventId = intent.getLongExtra("economic_event_id", -1);

        ScreenDataResponse economic_calendar_data = apiClient.getEconomicEvent(eventId);

        if (economic_calendar_data != null) {
            result.putExtra("ECONOMIC_CALENDAR_DATA",
                    economic_calendar_data.data.get(0).screen_data.event_data);

            if (economic_calendar_data.data.get(0).screen_data.tradenow != null) {
                result.putExtra("TRADE_NOW_DATA", economic_calendar_data.data.get(0).screen_data.tradenow.get(0));
            }

            // get country id from db
            try {
                cursor = getContentResolver().query(
                        InvestingContract.CalenderAttrDict.CONTENT_URI,
                        new String[] {
                                "event_country_ID"
                        },
                        "event_attr_ID=?",
                        new String[] {
                                String.valueOf(eventId)
                        }, null);

                if (cursor.moveToFirst()) {
                    countryID = cursor.getString(cursor.getColumnIndex("event_country_ID"));
                    result.putExtra("ECONOMIC_CALENDAR_COUNTRY_ID", countryID);
                }
            }

            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            //News update block
            Realm realm = Realm.getDefaultInstance();

            try {
                // Getting the news previously saved in Realm
                RealmResults<RealmNews> realmNews = realm.where(RealmNews.class).findAll();

                // Number of news in response
                int size = economic_calendar_data.data.get(0).screen_data.event_data.news.data.size();
                // Need only 3 first
                if (size > 3) {
                    // Only the first three ids are checked: with five news ids, ids 4 and 5 are
                    // neither checked nor fetched.
                    size = 3;
                }
                ArrayList<String> newsNeedToBeAdded = new ArrayList<>();
                // Checking the absence in Realm's Db
                for (int i = 0; i < size; i++) {
                    boolean flagNeedToAdd = true;
                    for (RealmNews realmNew : realmNews) {
                        if (realmNew.getId() == Long.valueOf(economic_calendar_data.data.get(0).screen_data.event_data.news.data.get(i))) {
                            flagNeedToAdd = false;
                            break;
                        }
                    }
                    if (flagNeedToAdd) {
                        newsNeedToBeAdded.add(economic_calendar_data.data.get(0).screen_data.event_data.news.data.get(i));
                    }
                }

                //Analysis update block
                // Getting the analysis previously saved in Realm
                RealmResults<RealmAnalysis> realmAnalisis = realm.where(RealmAnalysis.class).findAll();

                // Number of analysis in response
                size = economic_calendar_data.data.get(0).screen_data.event_data.analysis.data.size();
                // Need only 3 first
                if (size > 3) {
                    size = 3;
                }
                ArrayList<String> analysisNeedToBeAdded = new ArrayList<>();
                // Checking the absence in Realm's Db
                for (int i = 0; i < size; i++) {
                    boolean flagNeedToAdd = true;
                    for (RealmAnalysis realmAnalysis : realmAnalisis) {
                        if (realmAnalysis.getId() == Long.valueOf(economic_calendar_data.data.get(0).screen_data.event_data.analysis.data.get(i))) {
                            flagNeedToAdd = false;
                            break;
                        }
                    }
                    if (flagNeedToAdd) {
                        analysisNeedToBeAdded.add(economic_calendar_data.data.get(0).screen_data.event_data.analysis.data.get(i));
                    }
                }
                // Requesting only those articles which absent in local DB
                if (analysisNeedToBeAdded.size() > 0 || newsNeedToBeAdded.size() > 0) {
                    // One request for all missing articles, in the app language.
                    loadArticles(newsNeedToBeAdded, analysisNeedToBeAdded, application.getLanguageId(), null);
                }
            }
            finally {
                if (realm != null) {
                    realm.close();
                }
            }
            isOK = true;
        }

        return isOK;
    }

	/**
	 * Loads the quotes of an instrument sub-screen. Most outcomes return true, including a missing
	 * answer; only a failure inside the category branch leaves it false.
	 */
	private boolean handleScreenData(Intent intent, Intent broadcastIntent) {
		boolean isQuotesLoadedSuccessfully = false;
		long pairID = intent.getExtras().getLong("INTENT_CHART_PAIR_ID", 0);
		int screenType = intent.getIntExtra(IntentConsts.INTENT_SCREEN_ID, ScreenType.INSTRUMENTS_COMPONENTS.getScreenId());

		ScreenDataResponse response = apiClient.getInstrumentScreen(screenType, pairID, null, null, null, false, null, false);

		if (response != null && response.data != null && response.data.get(0) != null) {

			if (response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_data != null) {

				// The components screen is sent to the receiver as a flat list: a separator per
				// category (pair_ID -1, category name as pair_name) followed by that category's
				// quotes, looked up by id. Example: categories A[1,4] and B[2] give A, q1, q4, B,
				// q2. An id missing from the answer adds a null entry.
				if (screenType == ScreenType.INSTRUMENTS_COMPONENTS.getScreenId()) {

					LinkedList<Pairs_data> quotesResult = new LinkedList<>();
					LongSparseArray<Pairs_data> idsQuotesMap = new LongSparseArray<>();

					// put all quotes in LongSparseArray according to it's IDs.

					for (Pairs_data pairs_data : response.data.get(0).screen_data.pairs_data) {
						idsQuotesMap.put(pairs_data.pair_ID, pairs_data);
					}

					//iterate category mapping object and find all quotes by ids in LongSparseArray. retrieve the quote and add to list as follows: categoryName quote1 quote4 quote5 categoryName2 quote22 quote35 quote6


					if (response.data.get(0).screen_data.pairs_data_category_mapping != null) {
						for (CategoryObject categoryObject : response.data.get(0).screen_data.pairs_data_category_mapping) {

							Pairs_data separator = new Pairs_data();
							separator.pair_ID = -1L;
							separator.pair_name = categoryObject.name;

							quotesResult.add(separator);

							for (String quoteId : categoryObject.pairIds) {
								quotesResult.add(idsQuotesMap.get(Long.parseLong(quoteId)));
							}
						}
					} else { // if category mapping is null we should show all quotes
						quotesResult.addAll(response.data.get(0).screen_data.pairs_data);
					}

					broadcastIntent.putExtra("INTENT_SCREEN_DATA", quotesResult);
					isQuotesLoadedSuccessfully = true;

				} else {

					List<Pairs_data> missingPairsData = new ArrayList<>();
					List pairsAttributes = new ArrayList<>();
					ArrayList<String> toFetch = new ArrayList<>();

					for (int i = 0; i < response.data.get(0).screen_data.pairs_data.size(); i++) {
						missingPairsData.add(response.data.get(0).screen_data.pairs_data.get(i));
						// Pairs without an instrument row are gathered for one attributes request
						// below.
						Cursor instrumentsDictCursor = getApplicationContext().getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[] { response.data.get(0).screen_data.pairs_data.get(i).pair_ID + "" }, null);
						if (instrumentsDictCursor != null && instrumentsDictCursor.getCount() < 1) {
							toFetch.add(response.data.get(0).screen_data.pairs_data.get(i).pair_ID + "");
						}
						if (instrumentsDictCursor != null) {
							instrumentsDictCursor.close();
						}
					}

					//collect the pair attributes sent with the response
					if (response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_attr != null) {
						for (int i = 0; i < response.data.get(0).screen_data.pairs_attr.size(); i++) {
							pairsAttributes.add(response.data.get(0).screen_data.pairs_attr.get(i));
						}
					}

					//when pair attributes came with the response we only init quote components
					if (pairsAttributes.size() > 0) {
						// With attributes in the answer no fetch is needed. The data is stored
						// under the pair id when one was given, otherwise under the screen id.
						RealmInitManager.initQuoteComponents(missingPairsData, pairsAttributes, pairID > 0 ? pairID : screenType, application.getLanguageId());
						isQuotesLoadedSuccessfully = true;
					} else {

						if (toFetch.size() > 0) {
							GetInstrumentsResponse getInstrumentsResponse = apiClient.getInstruments((Iterable) toFetch);
							if (getInstrumentsResponse != null && getInstrumentsResponse.data != null) {
								savePairsAttributes(getInstrumentsResponse.data.pairs_attr);
							}
						}

						if (response.data.get(0).screen_data.pairs_data_category_mapping != null) {
							try {
								if (response.data.get(0).screen_data.pairs_data != null && response.data.get(0).screen_data.pairs_data.size() != 0) {

									// save data to DB
									RealmInitManager.initMarketSectionQuotes(missingPairsData,
											response.data.get(0).screen_data.pairs_data_category_mapping,
											pairID > 0 ? pairID : screenType, application.getLanguageId(),
											getApplicationContext(), true, "", application.getSectionDisplayMode());

									isQuotesLoadedSuccessfully = true;
								} else { // no results.
									// inform user there is no data to show
									broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA",
											true);
									isQuotesLoadedSuccessfully = true;
								}
							} catch (NullPointerException ignored) {
							}
						} else {
							RealmInitManager.initQuoteComponents(missingPairsData, pairID > 0 ? pairID : screenType, application.getLanguageId(), getApplicationContext());
							isQuotesLoadedSuccessfully = true;
						}
					}
				}
			} else {
				isQuotesLoadedSuccessfully = true;
			}
		} else {
			isQuotesLoadedSuccessfully = true;
		}
		return isQuotesLoadedSuccessfully;
	}

	/**
	 * Loads an instrument's overview. When the instrument table has no row for it, the server is
	 * asked to send the attributes too (last argument), and the rows are written from them. A
	 * missing id (-1) returns false without a request.
	 */
	private boolean handleInstrumentScreen(Intent intent, Intent broadcastIntent) {
		// fetch assets from server
		boolean requestSuccess = false;

		broadcastIntent.putExtra("is_from_overview", intent.getBooleanExtra("is_from_overview", false));

		long instrumentId = intent.getLongExtra(IntentConsts.INTENT_INSTRUMENT_ID, -1);

		// in case we got empty instrument id - we will do nothing
		if(instrumentId != -1) {
			Cursor instrumentsDict = null;

			try {

				instrumentsDict = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[] { instrumentId + "" }, null);
				boolean missingData = instrumentsDict == null || instrumentsDict.getCount() < 1;


				String timeframe = intent.getStringExtra("com.quaterex.investing.INTENT_TIME_FRAME");
				String SearchTerm = intent.getStringExtra("search_term");
				ScreenDataResponse response = apiClient.getInstrumentScreen(ScreenType.INSTRUMENTS_OVERVIEW.getScreenId(), instrumentId, null, timeframe, null, false, null, missingData);


				if (response != null
						&& response.data != null
						&& response.data.size() > 0
						&& response.data.get(0) != null
						&& response.data.get(0).screen_data != null
						&& response.data.get(0).screen_data.pairs_data != null) {

					for (int i = 0; i < response.data.get(0).screen_data.pairs_data.size(); i++) {
						if (!missingData) {
							RealmInitManager.initQuotePairData(response.data.get(0).screen_data.pairs_data.get(i),
									null,
									instrumentsDict,
									application);
						} else {
							// pairs_attr[i] is matched to pairs_data[i] by position.
							RealmInitManager.initQuotePairData(response.data.get(0).screen_data.pairs_data.get(i),
									response.data.get(0).screen_data.pairs_attr == null ? null : response.data.get(0).screen_data.pairs_attr.get(i),
									null,
									application);
						}
					}


					if (missingData) {
						getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, response.data.get(0).screen_data.pairs_attr.toContentValuesArray());
					}

					getContentResolver().bulkInsert(InvestingContract.QuoteDict.CONTENT_URI, response.data.get(0).screen_data.pairs_data.toContentValuesArray());

					for (Pairs_data pairsData : response.data.get(0).screen_data.pairs_data) RealmInitManager.addMissingFieldsToPairAttr(getApplicationContext(), pairsData);

					// A trade-now block without an ad unit id is shown as data; one with a unit id
					// is passed on as the ad unit only.
					if (response.data.get(0).screen_data.tradenow != null && response.data.get(0).screen_data.tradenow.get(0) != null) {
						if (TextUtils.isEmpty(response.data.get(0).screen_data.tradenow.get(0).unitId)) {
							broadcastIntent.putExtra("TRADE_NOW_DATA", response.data.get(0).screen_data.tradenow.get(0));
						} else {
							broadcastIntent.putExtra("AD_UNIT_ID", response.data.get(0).screen_data.tradenow.get(0).unitId);
						}
					}
					requestSuccess = true;
				} else {
					// inform user there is no data to show
					broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				}

			} finally {

				if (instrumentsDict != null)
					instrumentsDict.close();
			}
		}

		return requestSuccess;
	}

	/**
	 * Loads all currencies for the converter together with flag URLs for countries without a
	 * bundled flag: cached URLs come from Realm, the rest are requested in one call, and flags
	 * without a valid web URL are dropped before caching.
	 */
	private void handleCurrencies(Intent intent, Intent broadcastIntent) {// download from server
		AllCurrenciesResponse allCurrenciesResponse;
		HashMap<String, String> flagsHashMap = new HashMap<>();
		ArrayList<String> toFetch = new ArrayList<>();
		boolean isCryptoApp = intent.getBooleanExtra("IS_CRYPTO_APP", false);

		allCurrenciesResponse = apiClient.getAllCurrencies(isCryptoApp);

		if (allCurrenciesResponse != null && allCurrenciesResponse.data != null && allCurrenciesResponse.data.get(0) != null) {

			List<AllCurrenciesResponse.CurrenciesList> currenciesResponses = allCurrenciesResponse.data.get(0);

			for (int currenciesListIndex = 0; currenciesListIndex < currenciesResponses.size(); currenciesListIndex++) {
				// create array of all flags objects that will be added to flag hash map/

				List<AllCurrenciesResponse.CurrenciesInfo> currenciesInfos = currenciesResponses.get(currenciesListIndex).data;
				if (currenciesInfos != null) {
					String url;
					try (Realm realm = Realm.getDefaultInstance()) {
						for (int i = 0; i < currenciesInfos.size(); i++) {
							AllCurrenciesResponse.CurrenciesInfo currencies_data = currenciesInfos.get(i);


							if (AppUtils.getCountryFlagResource(currencies_data.countryId, this) == 0 && !TextUtils.isEmpty(currencies_data.countryId) && !currencies_data.countryId.equals("null")) {
								RealmFlagUrl flagObject = realm.where(RealmFlagUrl.class).equalTo("id", Long.parseLong(currencies_data.countryId)).findFirst();
								if (flagObject != null) {
									url = flagObject.getUrl();
									flagsHashMap.put(Long.toString(flagObject.getId()), url);
								} else {
									toFetch.add(currencies_data.countryId);
								}
							}
						}
					}
				}

			}

			FlagResponse flagResponse = apiClient.getFlags(toFetch);

			List<FlagResponse.FlagItem> list = new ArrayList<>();

			if (flagResponse != null) {
				list = flagResponse.data.flags_attr;
			}

			ArrayList<FlagResponse.FlagItem> badItems = new ArrayList<>();
			for (FlagResponse.FlagItem item : list) {
				if (TextUtils.isEmpty(item.flag_image_32x32) || !Patterns.WEB_URL.matcher(item.flag_image_32x32).matches()) {
					badItems.add(item);
				}
			}
			if (badItems.size() > 0) {
				list.removeAll(badItems);
			}

			if (!list.isEmpty()) {
				RealmInitManager.initFlags(list);
			}

			for (FlagResponse.FlagItem flagsAttrItem : list) {
				flagsHashMap.put(flagsAttrItem.country_ID, flagsAttrItem.flag_image_32x32);
			}


			if ((allCurrenciesResponse.data.size() > 0) && (allCurrenciesResponse.data.get(0) != null)) {// send broadcast to all observers with response object
				broadcastIntent.setAction("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_SUCCESS");
				broadcastIntent.putExtra("AllCurrenciesResponse", allCurrenciesResponse);
				broadcastIntent.putExtra("FlagsHashMap", flagsHashMap);
			} else {
				broadcastIntent.setAction("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_FAIL");
			}
		} else {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_FAIL");
		}
	}

	/**
	 * Updates an existing instrument alert; the created action is set only on an "ok" answer,
	 * otherwise the request action stays.
	 */
	private void createAlert(Intent intent, Intent localIntent) {
		String rowId = intent.getStringExtra("rowId");
		String alert_trigger = intent.getStringExtra("ALERT_TRIGGER");
		String alert_threshold = intent.getStringExtra("ALERT_THRESHOLD");
		String alert_value = intent.getStringExtra("ALERT_VALUE");
		String alert_frequency = intent.getStringExtra("ALERT_FREQUENCY");
		String alert_email = intent.getStringExtra("ALERT_EMAIL");

		GetDeleteInstrumentNotificationResponse response = apiClient.updateInstrumentNotification(rowId, alert_trigger, alert_threshold, alert_value, alert_frequency, alert_email);

		if (response != null && response.data != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {
			localIntent.setAction("com.quaterex.investing.ACTION_ALERT_CREATED");
			localIntent.putExtra("ALERT_TRIGGER", alert_trigger);
		}
	}

	/**
	 * Turns an author alert on or off. The requested state is stored on the row, and the reply's
	 * state is the requested value XOR 1: asking for on (1) answers 0, off (0) answers 1. A failed
	 * call answers 2.
	 */
	private void changeAuthorNotificationState(Intent intent, Intent broadcastIntent) {
		boolean state = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		int currentState = state ? 1 : 0;

		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.changeAuthorNotificationState(rowId, state);

		if (response != null && response.data != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {

			DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));// init new instance of database helper

			if (currentState == 1) {
				investingDb.updateRow(investingDb.getWritableDatabase(), "authors", "row_ID", rowId, "active", "Yes");
			} else {
				investingDb.updateRow(investingDb.getWritableDatabase(), "authors", "row_ID", rowId, "active", "No");
			}
			investingDb.close();
			broadcastIntent.putExtra("state", currentState ^ 1);
		} else {
			broadcastIntent.putExtra("state", 2);
		}
		broadcastIntent.setAction("com.quaterex.ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE_RESPONSE");
	}

	/**
	 * As the author toggle, for an earnings alert row; a failed call keeps the request action and
	 * sends no state.
	 */
	private void changeEconomicNotificationState(Intent intent, Intent broadcastIntent) {
		boolean currentState = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		int state = currentState ? 1 : 0;

		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.changeEarningsNotificationState(rowId, currentState);

		if (response != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {

			DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));

			if (state == 1) {
				investingDb.updateRow(investingDb.getWritableDatabase(), "earnings_alerts", "row_id", intent.getStringExtra("ALERT_PAIR_ID"), "active", "Yes");
			} else {
				investingDb.updateRow(investingDb.getWritableDatabase(), "earnings_alerts", "row_id", intent.getStringExtra("ALERT_PAIR_ID"), "active", "No");
			}
			broadcastIntent.setAction("com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE");
			broadcastIntent.putExtra("state", state ^ 1);
		}

	}

	/**
	 * Economic alert toggle; its results go out as two broadcasts of its own, and the generic
	 * answer with success false follows them under the request action.
	 */
	private void toggleEconomicAlert(Intent intent) {
		boolean state = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		int currentState = state ? 1 : 0;

		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.changeEconomicNotificationState(rowId, state);

		if (response != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {

			DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));// init new instance of database helper

			if (currentState == 1) {
				investingDb.updateRow(investingDb.getWritableDatabase(), "economic_alerts", "row_ID", intent.getStringExtra("ALERT_PAIR_ID"), "active", "Yes");
			} else {
				investingDb.updateRow(investingDb.getWritableDatabase(), "economic_alerts", "row_ID", intent.getStringExtra("ALERT_PAIR_ID"), "active", "No");
			}

			Intent removeEventIntent = new Intent("com.quaterex.investing.ACTION_UNFOLLOWED_EVENT");
			removeEventIntent.putExtra("INTENT_EVENT_STATUS", response.data.get(0).screen_data.data);
			LocalBroadcastManager.getInstance(this).sendBroadcast(removeEventIntent);
			Intent stateIntent = new Intent("com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE");
			stateIntent.putExtra("state", currentState ^ 1);
			LocalBroadcastManager.getInstance(this).sendBroadcast(stateIntent);
		} else {
			Intent stateIntent = new Intent("com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE");
			stateIntent.putExtra("state", 2);
			LocalBroadcastManager.getInstance(this).sendBroadcast(stateIntent);
		}
	}

	/**
	 * As the author toggle, for an instrument alert row; failure answers state 2.
	 */
	private void changeInstrumentNotificationState(Intent intent, Intent broadcastIntent) {
		boolean currentState = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		int state = currentState ? 1 : 0;

		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.changeInstrumentNotificationState(rowId, currentState);

		if (response != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {

			DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));// init new instance of database helper

			if (state == 1) {
				investingDb.updateRow(investingDb.getWritableDatabase(), "instrument_alerts", "alert_row_id", intent.getStringExtra("ALERT_PAIR_ID"), "alert_active", "Yes");
			} else {
				investingDb.updateRow(investingDb.getWritableDatabase(), "instrument_alerts", "alert_row_id", intent.getStringExtra("ALERT_PAIR_ID"), "alert_active", "No");
			}
			broadcastIntent.putExtra("state", state ^ 1);
		} else {
			broadcastIntent.putExtra("state", 2);
		}

		broadcastIntent.setAction("com.quaterex.ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE_RESPONSE");
	}

	/**
	 * Deletes an instrument alert on the server and then its local row; the success action is set
	 * only when both happened.
	 */
	private void deleteInstrumentAlert(Intent intent, Intent broadcastIntent) {
		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.deleteInstrumentNotification(rowId);

		try {
			if (response != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.status != null && response.data.get(0).screen_data.status.equals("ok")) {

				DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));

				// The row is deleted from instrument_alerts using rowId.
				investingDb.deleteFromDb(investingDb.getWritableDatabase(), "instrument_alerts", "alert_row_id", rowId);
				broadcastIntent.setAction("com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION_SUCCSES");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an economic event alert with its reminder minutes; the answer's data is returned as
	 * the new row id. A missing answer is caught and reported as failed.
	 */
	private void createEconomicAlert(Intent intent, Intent resultIntent) {
		String eventId = intent.getStringExtra("item_id");
		String eventType = intent.getStringExtra("ECONOMIC_EVENT_TYPE");
		String minutes_reminder = intent.getStringExtra("economic_event_reminder");


		GetAlertRegisterResponse response = apiClient.createEconomicAlert(eventId, eventType, minutes_reminder);

		try {
			if (response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {
				resultIntent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED");
				resultIntent.putExtra("rowId", String.valueOf(response.data.get(0).screen_data.data));
			} else {
				resultIntent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
			}
		} catch (NullPointerException e) {
			resultIntent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
		}
	}

	/**
	 * Unfollows an author and deletes the author's row on an "ok" answer; the answer's data is
	 * echoed as the author's status. Both ids come from the same extra.
	 */
	private void unfollowAuthor(Intent intent, Intent resultIntent) {

		String authorId = intent.getStringExtra("FOLLOW_AUTHOR_ID");
		String followId = intent.getStringExtra("FOLLOW_AUTHOR_ID");

		GetAuthorUnfollowResponse response = apiClient.AuthorUnfollow(authorId);

		if (response.data != null) {
			if (response.data.get(0).screen_data != null) {
				if (response.data.get(0).screen_data.status.equals("ok")) {
					//clear follow status
					DbHelper db = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));
					db.deleteFromDb(db.getWritableDatabase(), "authors", "author_ID", followId);
				}
			}
		}


		resultIntent.setAction("com.quaterex.investing.ACTION_UNFOLLOWED_AUTHOR");
		if (response.data != null && response.data.get(0).screen_data != null)
			resultIntent.putExtra("INTENT_AUTHOR_STATUS", response.data.get(0).screen_data.data);


	}

	/**
	 * Follows an author. A missing part in the first call's answer throws NullPointerException,
	 * and the older registration call is used instead.
	 */
	private void followAuthor(Intent intent, Intent resultIntent) {

		try {
			String authorId = intent.getStringExtra("FOLLOW_AUTHOR_ID");

			GetAlertRegisterResponse response = apiClient.followAuthorWithNumber(authorId);

			if (response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok"))
				resultIntent.setAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED");
			else
				resultIntent.setAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED");

		} catch (NullPointerException e) {

			// fall back to the author registration request
			String name = intent.getStringExtra("FOLLOW_AUTHOR_ID");
			GetAuthorRegisterResponse response = apiClient.followAuthor(name);
			if (response != null && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok"))
				resultIntent.setAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED");
			else
				resultIntent.setAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED");

		}
	}

	/**
	 * Creates an instrument alert. The server answers in one of two shapes, with numeric or string
	 * data; either "ok" shape stores the alert row and sets the created action with a label for
	 * the trigger.
	 */
	private void createAlert2(Intent intent, Intent resultIntent) {
		String paireId = intent.getStringExtra("ALERT_PAIR_ID");
		String trigger = intent.getStringExtra("ALERT_TRIGGER");
		String threshold = intent.getStringExtra("ALERT_THRESHOLD");
		String value = intent.getStringExtra("ALERT_VALUE");
		String frequency = intent.getStringExtra("ALERT_FREQUENCY");
		String ecId = intent.getStringExtra(IntentConsts.ALERT_EC_ID);
		String action = intent.getStringExtra("ALERT_ACTION");
		String email = intent.getStringExtra("ALERT_EMAIL");

		BaseResponse alertResponse = apiClient.getScreenDataAlerts(action, paireId, trigger, threshold, value, frequency, ecId, email);
		GetAlertRegisterResponse tmpResponse = null;
		GetAlertRegisterStringResponse response = null;

		if (alertResponse instanceof GetAlertRegisterStringResponse)
			response = (GetAlertRegisterStringResponse) alertResponse;
		else
			tmpResponse = (GetAlertRegisterResponse) alertResponse;


		String triggerType = "";

		// ALERT_TRIGGER must be present, since a switch on a null string throws. An unknown
		// trigger leaves the label empty.
		switch (trigger) {
			case "price":
				triggerType = "Price";
				break;
			case "change_percent":
				triggerType = "Change";
				break;
			case "volume":
				triggerType = "Volume";
				break;
			case "earnings":
				triggerType = "Earnings";
				break;
		}


		if (tmpResponse == null || tmpResponse.data == null || tmpResponse.data.size() <= 0 || tmpResponse.data.get(0) == null || !tmpResponse.data.get(0).screen_data.status.equals("ok")) {
			if (response == null || response.data == null || response.data.get(0) == null || !response.data.get(0).screen_data.status.equals("ok")) {
				resultIntent.setAction("com.quaterex.investing.ACTION_ALERT_FAILED");

			} else {
				ContentValues values = new ContentValues();
				values.put("alert_pairID", paireId);
				values.put("alert_threshold", threshold);
				values.put("alert_trigger", trigger);
				values.put("alert_value", value);
				values.put("alert_email", email);

				getContentResolver().insert(InvestingContract.AlertDirectoryDict.CONTENT_URI, values);

				resultIntent.setAction("com.quaterex.investing.ACTION_ALERT_CREATED");
				resultIntent.putExtra("ALERT_TRIGGER", triggerType);
			}
		} else {
			ContentValues values = new ContentValues();
			values.put("alert_pairID", paireId);
			values.put("alert_threshold", threshold);
			values.put("alert_trigger", trigger);
			values.put("alert_value", value);
			values.put("alert_email", email);

			getContentResolver().insert(InvestingContract.AlertDirectoryDict.CONTENT_URI, values);

			resultIntent.setAction("com.quaterex.investing.ACTION_ALERT_CREATED");
			resultIntent.putExtra("ALERT_TRIGGER", triggerType);

		}
	}


	private boolean registerWebinar(Intent intent, Intent resultIntent) {

		boolean result = false;
		String webinarID = intent.getStringExtra("WEBINAR_ID");

		EnrollWebinarResponse response = apiClient.getScreenDataWebinar(webinarID);

		if (response != null && response.data != null) {
			EnrollWebinarResponse.data item = response.data.get(0);

			if (item.screen_data.webinar_registration != null) {

				String webinar_registration = item.screen_data.webinar_registration;

				// The server's code "1" (registered, as WebinarsListFragment reads it) counts as
				// success. Any other value returns false with no extras added.
				if (webinar_registration.equals("1")) {
					result = true;
					resultIntent.putExtra("WEBINAR_ID", webinarID);
					resultIntent.putExtra("IS_WEBINAR_REGISTERED", webinar_registration);
				}
			}
		}

		return result;
	}

	/**
	 * Gets the purchasable products for the user's email accounts. A successful answer is true
	 * even without products; the got-products flag is sent only when products came.
	 */
	private boolean fetchPurchaseProducts(Intent i) {

		boolean result = true;

		AndroidProductIDSRequest request = new AndroidProductIDSRequest(application, application.getUserEmails());
		AndroidProductIDSResponse response = apiClient.getAndroidProductsInfo(request);
		if (response != null && response.isSuccessful()) {
			if (response.data != null && response.data.products != null) {
				i.putExtra("purchase_products", response.data.products);
				i.putExtra("got_products_data", true);

			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Reports an article view with its source (push or deep link) and language. The intent must
	 * carry extras, since they are read without a null check.
	 */
	private void countArticleViews(Intent intent) {
		int type = intent.getExtras().getInt(IntentConsts.ARTICLE_TYPE, 1);
		long pairID = intent.getExtras().getLong(IntentConsts.INTENT_ITEM_ID);
		String articleUrl = intent.getExtras().getString("INTENT_TP_TYPE");
		boolean fromPush = intent.getExtras().getBoolean("from_push");
		boolean fromDeepLink = intent.getExtras().getBoolean("INTENT_DEEP_LINK_ENTERY");

		TpRequest request = new TpRequest(pairID, articleUrl, fromPush, fromDeepLink, intent.getExtras().getInt(IntentConsts.INTENT_LANGUAGE_ID), false, 0, 0);
		// The alert flag is set after construction. It defaults to false when the extra is
		// missing.
		request.isAlert = intent.getExtras().getBoolean("IS_ALERT", false);
		apiClient.sendTpRequest(request);
	}

	/**
	 * Loads the user's comment votes into Realm and records when this was done.
	 */
	private boolean loadUserVotes() {
		InstrumentCommentsRequest loadUserVotesRequest = new InstrumentCommentsRequest();

		loadUserVotesRequest.setGetUserVotes();
		boolean result = false;
		UserVotesResponse response = apiClient.getUserVotes(loadUserVotesRequest);
		if (response != null && response.data != null) {
			UserVotesResponse.UserVotesData userVotesData = response.data.get(0);
			if (userVotesData.screen_data != null && userVotesData.screen_data.votes != null) {
				RealmInitManager.initUserVotes(userVotesData.screen_data);
				application.putPrefLong(com.quaterex.investingCN.R.string.pref_last_user_votes_request, System.currentTimeMillis());
				result = true;
			}
		}
		return result;
	}

	/**
	 * Sends a like or dislike; the updated votes are stored and the first vote's comment id is
	 * echoed for the screen to update.
	 */
	private boolean sendUserVotes(Intent intent, Intent resultIntent) {
		String commentId = intent.getStringExtra(IntentConsts.INTENT_COMMENT_ID);
		String voteType = intent.getStringExtra("INTENT_LIKE_DISLIKE");

		InstrumentCommentsRequest sendUserVotesRequest = new InstrumentCommentsRequest();

		sendUserVotesRequest.setSendUserVotes(voteType, commentId);

		boolean result = false;
		UserVotesResponse response = apiClient.getUserVotes(sendUserVotesRequest);
		if (response != null && response.data != null && response.data.get(0) != null) {
			UserVotesResponse.UserVotesData sendVotesData = response.data.get(0);
			if (sendVotesData.screen_data != null && sendVotesData.screen_data.votes != null && !sendVotesData.screen_data.votes.isEmpty()) {
				RealmInitManager.updateUserVotes(sendVotesData.screen_data);
				resultIntent.putExtra(IntentConsts.INTENT_COMMENT_ID, response.data.get(0).screen_data.votes.get(0).comment_id);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Adds a comment or reply. A null parent id becomes "0", meaning a top-level comment. On
	 * success a top-level comment takes the first entry of the returned list and a reply the last
	 * one; on failure the pending, missing-agreement or server message reason is sent.
	 */
	private boolean addComment(Intent intent, Intent resultIntent) {

		String instrumentId = intent.getStringExtra("comment_instrument_id");
		boolean agreement = intent.getBooleanExtra("comment_agreement", false);
		int type = intent.getIntExtra("comments_type", -1);
		String parentComment_id = intent.getStringExtra("comment_parentComment_id");
		String commentDescription = intent.getStringExtra("comment_text");

		InstrumentCommentsRequest addCommentRequest = new InstrumentCommentsRequest(type);

		if (parentComment_id == null && TextUtils.isEmpty(parentComment_id))
			parentComment_id = "0";

		addCommentRequest.setAddCommentRequest(instrumentId, parentComment_id, commentDescription, agreement, null, null);

		boolean result = true;
		InstrumentCommentResponse response = apiClient.InstrumentCommentRequest(addCommentRequest, application.getLanguageId());

		if (!hasValidCommentData(response) || response.data.get(0).screen_data.comments.data == null || response.data.get(0).screen_data.comments.data.size() <= 0) {
			result = false;

			if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null
					&& response.data.get(0).screen_data.comments != null && response.data.get(0).screen_data.comments.commentStatus != null
					&& response.data.get(0).screen_data.comments.commentStatus.equals("Pending")) {
				resultIntent.putExtra("comment_in_pending", true);
			} else if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null
					&& response.data.get(0).screen_data.comments != null && response.data.get(0).screen_data.comments.commentStatus != null
					&& response.data.get(0).screen_data.comments.commentStatus.equals("NoAgreement")) {
				resultIntent.putExtra("comment_no_agreement", true);
			} else if (response != null && response.system != null && !TextUtils.isEmpty(response.system.status)
					&& response.system.status.equals("failed") && !TextUtils.isEmpty(response.system.message_descr)) {
				resultIntent.putExtra("ADD_COMMENT_FAILURE_MESSAGE", response.system.message_descr);
			}
		} else {
			int last = 0;
			if (!parentComment_id.equals("0")) {
				resultIntent.putExtra("comment_parentComment_id", parentComment_id);
				last = response.data.get(0).screen_data.comments.data.size() - 1;
			}
			resultIntent.putExtra("LAST_ADDED_COMMENT", response.data.get(0).screen_data.comments.data.get(last));
		}
		return result;
	}

	/**
	 * Loads a page of replies to a comment and echoes the parent id so the screen adds them under
	 * it.
	 */
	private boolean loadReplies(Intent intent, Intent resultIntent) {

		String instrumentId = intent.getStringExtra("comment_instrument_id");
		String fromId = intent.getStringExtra("comment_from_id");
		boolean comment_navigation = intent.getBooleanExtra("comment_navigation", false);
		String parentComment_id = intent.getStringExtra("comment_parentComment_id");
		int type = intent.getIntExtra("comments_type", -1);

		InstrumentCommentsRequest instrumentCommentsRequest = new InstrumentCommentsRequest(type);

		boolean result = false;
		instrumentCommentsRequest.setGetRepliesRequest(instrumentId, parentComment_id, fromId, comment_navigation);

		InstrumentReplyResponse response = apiClient.InstrumentReplyRequest(instrumentCommentsRequest);

		if (hasValidReplyData(response)) {
			result = true;
			resultIntent.putParcelableArrayListExtra("REPLIES_DATA", (ArrayList<? extends Parcelable>) response.data.get(0).screen_data.comments.data);
			resultIntent.putExtra("comment_parentComment_id", parentComment_id);
		}
		return result;
	}

	/**
	 * Checks a phone verification code. An "ok" answer with a next action continues registration;
	 * an "ok" answer without registration action logs the user in and re-registers the device; a
	 * failure sends the delay and error details.
	 */
	private void verifyPhoneCode(Intent intent, Intent resultIntent) {

		String loginBy = intent.getStringExtra("PHONE_VERIFICATION_BY");
		String verificationCode = intent.getStringExtra("PHONE_VERIFICATION_CODE");
		String token = intent.getStringExtra("token");
		int networkID = intent.getIntExtra("networkId", 0);

		AuthenticationResponse response = apiClient.verifyPinCode(loginBy, token, verificationCode);

		if (response != null) {
			if (response.system.status.equals("ok")) {
				resultIntent.setAction("com.quaterex.investing.ACTION_VERIFICATION_PINCODE_SUCCESS");
				if (response.system.registrationAction != null && response.system.registrationAction.nextAction != null) {
					resultIntent.putExtra("token", response.data.token);
					resultIntent.putExtra("nextAction", response.system.registrationAction.nextAction);
					resultIntent.putExtra("email", response.data.user_email);
					resultIntent.putExtra("fullName", response.data.user_firstname + " " + response.data.user_lastname);
				} else if (response.system.registrationAction == null) {
					User user = new User();
					user.userId = response.data.user_ID;
					user.token = response.data.token;
					user.firstName = response.data.user_firstname;
					user.lastName = response.data.user_lastname;
					user.email_status = response.data.email_status;
					user.imageUrl = response.data.member_profile_image_url;
					user.email = response.data.user_email;
					user.networkId = networkID;
					user.user_status = response.data.user_status;
					application.setLastUserToken(application.getUserDetails() != null && application.getUserDetails().token != null ? application.getUserDetails().token : "");
					application.setUser(user);
					registerUserIfUdidChanged();

					if (application.getUserTmp() != null) {
						UserTmp userTmp = application.getUserTmp();
						userTmp.loginWaiting = false;
						userTmp.token = "";
						application.setUserTmp(userTmp);
					}

					resultIntent.putExtra("PHONE_VERIFICATION_SUCCESS", true);

				}
			} else {
				resultIntent.setAction("com.quaterex.investing.ACTION_VERIFICATION_PINCODE_FAIL");
				if (response.system.registrationAction != null) {
					resultIntent.putExtra("PHONE_VERIFICATION_DELAY", response.system.registrationAction.delay);
					resultIntent.putExtra("PHONE_VERIFICATION_ERROR_MESSAGE", response.system.registrationAction.errorMessage);
					resultIntent.putExtra("PHONE_VERIFICATION_ERROR_TYPE", response.system.registrationAction.errorType);

				}
			}
		}
	}

	/**
	 * Requests a verification code by phone or email. Statuses other than "ok" and "error" leave
	 * the request action on the answer.
	 */
	private void requestVerificationCode(Intent intent, Intent resultIntent) {
		String loginBy = intent.getStringExtra("PHONE_VERIFICATION_BY");
		String verificationEmail = intent.getStringExtra("PHONE_VERIFICATION_MAIL");
		String verificationPhoneArea = intent.getStringExtra("PHONE_VERIFICATION_AREA");
		String verificationPhoneNumber = intent.getStringExtra("PHONE_VERIFICATION_PHONE_NUMBER");
		String token = intent.getStringExtra("token");
		String service_name = intent.getStringExtra("PHONE_VERIFICATION_SERVICE");
		String countryCode = intent.getStringExtra("PHONE_VERIFICATION_COUNTRY_CODE");

		AuthenticationResponse response = apiClient.requestCode(loginBy, verificationEmail, verificationPhoneArea, verificationPhoneNumber, token, service_name, countryCode);

		if (response != null) {
			if (response.system.status.equals("ok")) {
				resultIntent.setAction("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_SUCCESS");
				if (response.system.registrationAction != null) {
					resultIntent.putExtra("PHONE_VERIFICATION_DELAY", response.system.registrationAction.delay);
				}
			} else if (response.system.status.equals("error")) {
				resultIntent.setAction("com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_FAIL");
				if (response.system.registrationAction != null) {
					resultIntent.putExtra("PHONE_VERIFICATION_DELAY", response.system.registrationAction.delay);
					resultIntent.putExtra("PHONE_VERIFICATION_ERROR_MESSAGE", response.system.registrationAction.errorMessage);
					resultIntent.putExtra("PHONE_VERIFICATION_ERROR_TYPE", response.system.registrationAction.errorType);

				}
			}
		}
	}

  /**
   * Searches within a section; the clicked pair id names the section the result belongs to.
   */
  private void searchByType(Intent intent, Intent nextIntent) {
    String clickedPairID = intent.getStringExtra(IntentConsts.CLICKED_PAIR_ID);
    String searchKey = intent.getStringExtra(IntentConsts.SEARCH_KEY);
    BaseResponse response = apiClient.search(searchKey, clickedPairID);
    // Both outcomes echo the section and the searched text, so the receiver can tell which query
    // the result belongs to.
    nextIntent.putExtra(IntentConsts.CLICKED_PAIR_ID, clickedPairID);
    if (response != null) {
      nextIntent.setAction("com.quaterex.investing.ACTION_SEARCH_SUCCESS");
      nextIntent.putExtra("result", response);
      nextIntent.putExtra(IntentConsts.SEARCH_KEY, searchKey);
    } else {
      nextIntent.setAction("com.quaterex.investing.ACTION_SEARCH_FAIL");
      nextIntent.putExtra(IntentConsts.SEARCH_KEY, searchKey);
    }
  }

  /**
   * Loads the popular search items for the given text.
   */
  private void searchByQuery(Intent intent, Intent nextIntent) {
    String searchKey = intent.getStringExtra(IntentConsts.SEARCH_KEY);
    BaseResponse response = apiClient.searchPopular(searchKey);
    // Popular items answer the empty query.
    nextIntent.putExtra(IntentConsts.CLICKED_PAIR_ID, "");
    if (response != null) {
      nextIntent.setAction("com.quaterex.investing.ACTION_SEARCH_SUCCESS");
      nextIntent.putExtra("result", response);
      nextIntent.putExtra(IntentConsts.SEARCH_KEY, searchKey);
    } else {
      nextIntent.setAction("com.quaterex.investing.ACTION_SEARCH_FAIL");
      nextIntent.putExtra(IntentConsts.SEARCH_KEY, searchKey);
    }
  }

  /**
   * Adds quotes to a portfolio, then reloads its quotes and stores them, fetching missing
   * attributes. The portfolio id must be numeric, since it is parsed for the store.
   */
  private void changePortfolioQuotes(Intent intent, Intent nextIntent) {
    String portfolioId = intent.getStringExtra("PORTFOLIO_ID");
    ArrayList<CharSequence> toAdd = intent.getCharSequenceArrayListExtra("PORTFOLIO_QUOTES_IDS");

    PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
    portfoliosRequest.setAddWatchlistQuotes(portfolioId, toAdd, false);

    ScreenDataResponse response = apiClient.addPortflioQuotes(portfoliosRequest);

    if (response != null && response.system != null && response.system.status.equals("ok")) {
      PortfoliosRequest request = new PortfoliosRequest();
      String sortType = intent.getStringExtra("INTENT_PORTFOLIO_SORT");
      request.setGetPortfolioQuotesData(String.valueOf(portfolioId), sortType);

      ArrayList<PortfoliosRequest> requests = new ArrayList<>();
      requests.add(request);

      ScreenDataResponse screenDataResponse = apiClient.getPortfolioQuotes(requests);
      if (((screenDataResponse != null) && (screenDataResponse.data != null)) &&
          (screenDataResponse.data.size() > 0) && (screenDataResponse.data.get(0).screen_data !=null) &&
          (screenDataResponse.data.get(0).screen_data.pairs_data != null) && (screenDataResponse.data.get(0).screen_data.pairs_data.size() > 0)) {
        storePortfolioQuotes(screenDataResponse, Long.valueOf(Long.parseLong(portfolioId)));

        //portfolio should be reloaded, just like in refresh
        application.setPortfolioRefreshNeeded(true);
      }
      nextIntent.setAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS");
    } else {
      nextIntent.setAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED");
    }
  }

  /**
   * Removes quotes from a portfolio and reloads it; the size check accepts an empty list, so
   * removing the last quote still updates the stored portfolio.
   */
  private void deletePortfolioQuotes(Intent intent, Intent nextIntent) {
    String portfolioId = intent.getExtras().getString(IntentConsts.INTENT_PORTFOLIO_ID);
    ArrayList<CharSequence> toRemove = intent.getExtras().getCharSequenceArrayList(IntentConsts.PORTFOLIO_QUOTES_IDS);

    PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
    portfoliosRequest.setDeleteWatchlistQuotes(portfolioId, toRemove, false);

    ScreenDataResponse response = apiClient.deletePortflioQuotes(portfoliosRequest);

    if (response != null && response.system != null && response.system.status.equals("ok")) {
      PortfoliosRequest request = new PortfoliosRequest();
      String sortType = intent.getStringExtra("INTENT_PORTFOLIO_SORT");
      request.setGetPortfolioQuotesData(String.valueOf(portfolioId), sortType);

      ArrayList<PortfoliosRequest> requests = new ArrayList<>();
      requests.add(request);

      ScreenDataResponse screenDataResponse = apiClient.getPortfolioQuotes(requests);
      if ((screenDataResponse != null
          && screenDataResponse.data != null) &&
          (screenDataResponse.data.size() > 0 && screenDataResponse.data.get(0).screen_data !=null) &&
          (screenDataResponse.data.get(0).screen_data.pairs_data != null && (screenDataResponse.data.get(0).screen_data.pairs_data.size() >= 0))) {

        RealmInitManager.initPortfolioQuotes(screenDataResponse, Long.parseLong(portfolioId), application, false);
        //portfolio should be reloaded, just like in refresh
        application.setPortfolioRefreshNeeded(true);
      }
      nextIntent.setAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS");
    } else {
      nextIntent.setAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED");
    }

  }

  /**
   * Sends the full quote list of a portfolio and stores the returned quotes, both in the provider
   * tables and in Realm, fetching missing attributes. Error code "1001" marks an invalid user
   * token.
   */
  private boolean updatePortfolioInstruments(Intent intent, Intent nextIntent) {
    String portfolioId = intent.getStringExtra(IntentConsts.INTENT_PORTFOLIO_ID);
    ArrayList<CharSequence> toAdd = intent.getExtras().getCharSequenceArrayList(IntentConsts.PORTFOLIO_QUOTES_IDS);
    PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
    portfoliosRequest.setUpdatePortfolioInstruments(portfolioId, toAdd, false);

    ArrayList<PortfoliosRequest> requests = new ArrayList<>();
    requests.add(portfoliosRequest);

    boolean success = false;

    ScreenDataResponse response = apiClient.getPortfolioQuotes(requests);

    application.putPrefLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis());

    if ((response != null && response.system.status.equals("ok")) &&
        (response.data != null && response.data.size() > 0 && response.data.get(0).screen_data !=null) &&
        (response.data.get(0).screen_data.pairs_data != null && response.data.get(0).screen_data.pairs_data.size() > 0)) {
      success = true;
      try {
        updatePortfolioQuotes(response, String.valueOf(portfolioId));
        loadQuotePairs(buildPairsMap(response.data.get(0).screen_data.pairs_data));
        nextIntent.putExtra("INTENT_UPDATE_PORTFOLIO_FROM_DB", true);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else if ((response != null && response.system.status.equals("ok")) &&
        (response.data != null && response.data.size() > 0 && response.data.get(0).screen_data !=null) &&
        (response.data.get(0).screen_data.pairs_data == null || response.data.get(0).screen_data.pairs_data.size() == 0)) {
      nextIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
    } else {
      if (response != null &&  response.system.message_error_code.equals("1001")) {
        nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
      }
    }

    if ((response != null && response.system.status.equals("ok")) &&
        (response.data != null && response.data.size() > 0 && response.data.get(0).screen_data !=null) &&
        (response.data.get(0).screen_data.pairs_data != null && response.data.get(0).screen_data.pairs_data.size() > 0)) {

      String sortType = intent.getStringExtra("INTENT_PORTFOLIO_SORT");
      boolean isPortfolioSorted = false;

      if (sortType != null && sortType.length() > 0)
        isPortfolioSorted = true;

      RealmInitManager.initPortfolioQuotes(response, Long.parseLong(portfolioId), application, isPortfolioSorted);
    }

    return success;
  }

  /**
   * Reads the broker linked to the user; the geo location preference (default "US") goes along
   * when the broker allows phone contact.
   */
  private boolean loadBrokerInfo(Intent nextIntent) {
    boolean success = false;
    BrokerRequest brokerRequest = new BrokerRequest();
    BrokerResponse response = apiClient.getBrokerName(brokerRequest);
    if (response != null && response.system != null && response.system.brokerInfo != null &&
        response.system.brokerInfo.broker_name != null) {
      nextIntent.putExtra("broker_name", response.system.brokerInfo.broker_name);
      nextIntent.putExtra("deal_id", response.system.brokerInfo.deal_id);
      nextIntent.putExtra("is_iframe", response.system.brokerInfo.is_iframe);
      nextIntent.putExtra("is_phone", response.system.brokerInfo.is_phone);
      success = true;
      if (response.system.brokerInfo.isPhoneEnabled()) {
        nextIntent.putExtra(IntentConsts.BROKER_ENABLED_COUNTRY_CODE, application.getPrefString(R.string.pref_geo_loaction, "US"));
      }
    }
    return success;
  }

  /**
   * Calls a tracking pixel URL, passing the screen name as the referer; an empty URL is skipped.
   */
  private void sendPixel(Intent intent) {
    String pixelUrl = intent.getStringExtra("INTENT_PIXEL_URL");
    String referer = intent.getStringExtra(IntentConsts.INTENT_PIXEL_REFERER);
    if (pixelUrl != null && pixelUrl.length() > 0) {
      Uri uri = Uri.parse(pixelUrl);
      if (uri != null) {
        apiClient.sendPixel(uri, referer);
      }
    }
  }

  /**
   * Toggles one quote in each listed portfolio: present quotes are removed, others added at the
   * front. Example: [5, 7] with quote 7 gives [5]; with quote 9 gives [9, 5, 7]. A final get-all
   * request makes the answer carry the whole portfolio list, which replaces the stored one.
   */
  private boolean updatePortfolioList(Intent intent, Intent nextIntent) {
    ArrayList<PortfoliosRequest> requests = new ArrayList<>();
    ArrayList<String> portfolioIdsList = intent.getStringArrayListExtra("INTENT_UPDATE_PORTFOLIO_LIST");
    CharSequence quoteId = intent.getCharSequenceExtra("INTENT_ADD_REMOVE_QUOTE_ID");
    boolean success = false;

    if (portfolioIdsList != null && portfolioIdsList.size() > 0) {

      HashMap<String, List<CharSequence>> portfolioMap = getPortfolioQuotesIds(portfolioIdsList);

      for (CharSequence portfolioId : portfolioIdsList) {
        PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
        List<CharSequence> cQuoteIds = portfolioMap.get(portfolioId);
        if (cQuoteIds == null || (cQuoteIds.size() == 1 && cQuoteIds.get(0) == null)) {
          cQuoteIds = new ArrayList<>();
        }
        if (cQuoteIds.contains(quoteId)) {
          cQuoteIds.remove(quoteId);
        } else {
          cQuoteIds.add(0, quoteId);
        }
        portfoliosRequest.setUpdatePortfolioInstruments(portfolioId.toString(), cQuoteIds, false);
        requests.add(portfoliosRequest);
      }

      PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
      portfoliosRequest.setGetAllPortfolios(true);
      requests.add(portfoliosRequest);
    }

    GetPortfoliosResponse response = apiClient.portfolioRequest(requests);

    if ((response != null && response.system.status.equals("ok")) && isPortfolioResponseValid(response)) {
      try {

        if (response.data.get(0).screen_data.portfolio != null) {
          RealmInitManager.initPortfolios(response.data.get(0).screen_data.portfolio, true, application);
          updatePortfolios(response, true);
          success = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (response != null &&  response.system.message_error_code.equals("1001")) {
        nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
      }
    }

    return success;
  }

  /**
   * Sends deletions, renames and the new order of portfolios in one request and stores the
   * returned list.
   */
  private boolean editPortfolios(Intent intent, Intent nextIntent) {
    ArrayList<PortfoliosRequest> requests = new ArrayList<>();
    boolean success = false;
    List<CharSequence> deleteList = intent.getCharSequenceArrayListExtra("INTENT_DELETED_PORTFOLIO_LIST");
    if (deleteList != null) {
      for (CharSequence deletedPortfolioId : deleteList) {
        PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
        portfoliosRequest.setDeletePortfolio(deletedPortfolioId.toString());
        requests.add(portfoliosRequest);
      }
    }

    Bundle renameIdsBundle = intent.getBundleExtra("INTENT_RENAME_PORTFOLIO_BUNDLE");
    if (renameIdsBundle != null) {
      Set<String> portfolioIds = renameIdsBundle.keySet();
      for (String portfolioId : portfolioIds) {
        PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
        String newName = renameIdsBundle.getString(portfolioId);
        portfoliosRequest.setEditPortfolioName(portfolioId, newName);
        requests.add(portfoliosRequest);
      }
    }

    ArrayList<String> sortListIdSort = intent.getStringArrayListExtra("INTENT_PORTFOLIO_POSITION_LIST");
    if (sortListIdSort != null && sortListIdSort.size() > 0) {
      PortfoliosRequest portfoliosRequest = new PortfoliosRequest();
      portfoliosRequest.setUpdatePortfolioOrder(sortListIdSort);
      requests.add(portfoliosRequest);
    }

    GetPortfoliosResponse response = apiClient.portfolioRequest(requests);

    if ((response != null && response.system.status.equals("ok")) && isPortfolioResponseValid(response)
        && response.data.get(0).screen_data.portfolio != null) {
      nextIntent.putExtra("INTENT_EDIT_PORTFOLIO_FINISHED", true);
      try {
        // Every successful edit is stored; initPortfolios only adds and updates, so the deleted
        // portfolios are dropped here.
        RealmInitManager.initPortfolios(response.data.get(0).screen_data.portfolio, false, application);
        if (deleteList != null) {
          try (Realm realm = Realm.getDefaultInstance()) {
            for (CharSequence deletedPortfolioId : deleteList) {
              RealmResults<RealmPortfolioItem> deleted = realm.where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(deletedPortfolioId.toString())).findAll();
              realm.executeTransaction(transactionRealm -> deleteLocalPortfolioItems(deleted, transactionRealm));
            }
          }
        }
        // broadcast intent in order to keep other screens in sync.
        getApplicationContext().sendBroadcast(application.getPortfolioUpdateIntent(false));
        success = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (response != null &&  response.system.message_error_code.equals("1001")) {
        nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
      }
    }
    return success;
  }

  /**
   * Creates a portfolio, optionally with quotes, and stores it. The name is URL-encoded with
   * spaces as %20: "My List" is sent as "My%20List".
   */
  private boolean createPortfolio(Intent intent, Intent nextIntent) {
    ArrayList<PortfoliosRequest> createRequests = new ArrayList<>();
    boolean success = false;
    String portName = "";
    List<CharSequence> pairIds = intent.getCharSequenceArrayListExtra("pairids");

    try {
      portName = URLEncoder.encode(intent.getStringExtra("portfolioname"), "UTF-8").replaceAll("\\+", "%20");
    } catch (Exception e) {
      e.printStackTrace();
    }
    PortfoliosRequest createPortfolioReq = new PortfoliosRequest();
    createPortfolioReq.setCreatePortfolio(portName, pairIds, intent.getStringExtra("portfoliotype"));
    createRequests.add(createPortfolioReq);
    GetPortfoliosResponse createResponse = apiClient.portfolioRequest(createRequests);

    if (createResponse != null && createResponse.data != null && createResponse.data.get(0) != null
        && createResponse.data.get(0).screen_data != null
        && createResponse.data.get(0).screen_data.portfolio != null
        && createResponse.system.status.equals("ok") && isPortfolioResponseValid(createResponse)) {
      //get new portfolio
      Portfolios newPortfolio = null;
      for (Portfolios portfolio : createResponse.data.get(0).screen_data.portfolio) {
        // The answer lists all portfolios; the one flagged new_portfolio is stored with the chosen
        // quotes and can become the default.
        if (portfolio.new_portfolio) {
          newPortfolio = portfolio;
          break;
        }
      }
      RealmList<Long> addedCQuotes = null;
      if (pairIds != null && pairIds.size() > 0) {
        addedCQuotes = new RealmList<>();
        for (CharSequence pair : pairIds) {
          addedCQuotes.add(Long.parseLong(pair.toString()));
        }
      }
      if (newPortfolio != null) {
        RealmInitManager.addPortfolio(newPortfolio, addedCQuotes);
        if (intent.getBooleanExtra("com.quaterex.investing.INTENT_SET_PORTFOLIO_AS_DEFAULT", false)) {
          application.setDefaultPortfolio(new PortfolioObject(newPortfolio.portfolio_name, Long.toString(newPortfolio.portfolio_id), newPortfolio.portfolioType));
        }
      }
      // Store updated portfolios data.
      try {

        if (createResponse.data.get(0).screen_data.portfolio != null) {
          updatePortfolios(createResponse, false);

          if (!application.isEmailUploaded(application.getUserDetails().email)) {
            application.setPortfolioForUser(application.getUserDetails().email);
          }

          if (createResponse.data.get(0).screen_data.portfolio.size() > 0) {
            // The id and name sent back are those of the last portfolio in the answer.
            nextIntent.putExtra("portfolio_id", String.valueOf(createResponse.data.get(0).screen_data.portfolio.get(createResponse.data.get(0).screen_data.portfolio.size() - 1).portfolio_id));
            nextIntent.putExtra("portfolioname", createResponse.data.get(0).screen_data.portfolio.get(createResponse.data.get(0).screen_data.portfolio.size() - 1).portfolio_name);
          }

          nextIntent.putExtra("SHOW_IMPORT_QUOTES_DIALOG", intent.getBooleanExtra("SHOW_IMPORT_QUOTES_DIALOG", false));

          int portfoliosQnt = createResponse.data.get(0).screen_data.portfolio.size();
          nextIntent.putExtra(IntentConsts.INTENT_PORTFOLIOS_QNT, portfoliosQnt);
          success = true;
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
      nextIntent.putExtra("INTENT_CREATE_PORTFOLIO", true);
      nextIntent.putExtra("portfoliotype", intent.getStringExtra("portfoliotype"));

    } else {
      if (createResponse != null
          && createResponse.system.message_error_code.equals("1001")) {
        nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
      }
    }
    return success;
  }

  /**
   * Deletes a position. When exactly one position remains in its group, the holdings summary is
   * reloaded and the remaining position's row id is found by matching leverage, point value,
   * operation and pair, so the screen can point at that row.
   */
  private boolean deletePosition(Intent intent, Intent nextIntent) {
    boolean success = false;
    try {
      String pointValue = resolveTarget(intent);
      String portfolioId = intent.getStringExtra("portfolio_id");
      String pair_id = intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID");
      String positionType = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_TYPE");
      String rowId = intent.getStringExtra("INTENT_ROW_ID");
      String leverage = intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE");
      String type = intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION");

      ArrayList<PortfoliosRequest> request = new ArrayList<>();
      PortfoliosRequest posReq = new PortfoliosRequest();
      posReq.setDeletePositionsData(portfolioId, positionType, rowId, leverage, pointValue, type, pair_id, true);
      request.add(posReq);

      GetPortfoliosResponse response = apiClient.portfolioRequest(request);

      if ((response != null && response.system.status.equals("ok"))) {
        String dealId = null;
        if ((response.data.get(0).screen_data.groupSums != null) && (response.data.get(0).screen_data.groupSums.NumberOfPositions != null)
            && Integer.parseInt(response.data.get(0).screen_data.groupSums.NumberOfPositions) == 1) {
          PortfoliosRequest req = new PortfoliosRequest();
          req.setGetHoldingsPositionsData(portfolioId, "summary", null, null, "NONE");

          request.clear();
          request.add(req);

          GetPortfoliosResponse holdingsResponse = apiClient.portfolioRequest(request);

          if ((holdingsResponse != null && holdingsResponse.system.status.equals("ok"))) {
            RealmInitManager.initHoldingsPositions(holdingsResponse, Long.parseLong(portfolioId), true);

          }
          for (Positions position : holdingsResponse.data.get(0).screen_data.positions) {
            if (position.leverage.equals(intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE")) &&
                position.point_value.equals(intent.getStringExtra("com.quaterex.investing.INTENT_POINT_VALUE")) &&
                position.type.equalsIgnoreCase(intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION")) && position.pair_id.equals(pair_id)) {
              dealId = position.row_id;
            }
          }

        }


        if (response.data.get(0).screen_data.groupSums != null) {
          response.data.get(0).screen_data.groupSums.pairdId = intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID");
          // Without a match, the answer's own id is used as the row id.
          response.data.get(0).screen_data.groupSums.rowId = dealId == null ? response.data.get(0).screen_data.id : dealId;
          nextIntent.putExtra(IntentConsts.INTENT_CURRENCY, response.data.get(0).screen_data.groupSums);
        }

        success = true;
      } else {
        if (response == null || response.system.message_error_code.equals("1001")) {
          nextIntent.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return success;
  }

	/**
	 * Close a position
	 *
	 * @param intent {@link Intent}
	 * @param result {@link Intent}
	 * @return success
	 */
	private boolean closePosition(Intent intent, Intent result) {
		// Closes a position and returns the group sums. As in deletion, a group left with one
		// position reloads the summary and uses the matching row's id. The saved quotes limit is
		// updated from the answer.
		boolean ret = true;

		try {
			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();

			String portfolioId = intent.getStringExtra("portfolio_id");
			final String pointValue = resolveTarget(intent);

			req_data.setClosePositionsData(portfolioId,
					intent.getStringExtra("INTENT_ROW_ID"),
					intent.getStringExtra("com.quaterex.investing.INTENT_CLOSE_PRICE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_CLOSE_DATE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_COMMISSION"),
					pointValue,
					intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_CLOSE_ALL"),
					intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"),
					intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION"), true);
			reqArray.add(req_data);

			GetPortfoliosResponse res = apiClient.portfolioRequest(reqArray);

			if (res != null && res.system.status.equals("ok")) {
				application.setIntPrefRes("portfolio_quotes_limit", res.data.get(0).screen_data.portfolio_limit.intValue());

				String newRowId = null;

				if (res.data.get(0).screen_data.groupSums.NumberOfPositions != null && Integer.parseInt(res.data.get(0).screen_data.groupSums.NumberOfPositions) == 1) {

					// request the holdings summary of the portfolio
					PortfoliosRequest req_data_positions = new PortfoliosRequest();

					// set relevant data for the request
					req_data_positions.setGetHoldingsPositionsData(portfolioId, "summary", null, null, "NONE");


					// ---------------------------------------------------------
					// perform the http call to get the user portfolio holdings
					// ---------------------------------------------------------
					// add the current request to the array list
					reqArray.clear();
					reqArray.add(req_data_positions);

					// get the holdings items
					GetPortfoliosResponse positionsRes = apiClient.portfolioRequest(reqArray);

					if (positionsRes != null && positionsRes.system.status.equals("ok")) {
						RealmInitManager.initHoldingsPositions(positionsRes, Long.parseLong(portfolioId), true);
					}
					for (Positions pos : positionsRes.data.get(0).screen_data.positions) {
						if (pos.leverage.equals(intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE"))
								&& pos.point_value.equals(intent.getStringExtra("com.quaterex.investing.INTENT_POINT_VALUE"))
								&& pos.type.equalsIgnoreCase(intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION"))
								&& pos.pair_id.equalsIgnoreCase(intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"))) {
							newRowId = pos.row_id;
						}
					}
				}

				res.data.get(0).screen_data.groupSums.pairdId = intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID");
				res.data.get(0).screen_data.groupSums.rowId = newRowId != null ? newRowId : res.data.get(0).screen_data.id;
				result.putExtra(IntentConsts.GROUP_SUMS_DATA, res.data.get(0).screen_data.groupSums);

			} else {
				if (res == null || res.system.message_error_code.equals("1001")) {
					result.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
				}
				ret = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * load holdings positions
	 *
	 * @param intent {@link Intent}
	 * @param result {@link Intent}
	 * @return success
	 */
	private boolean loadHoldingsPositions(Intent intent, Intent result) {
		// Loads holdings or positions of one portfolio, optionally for one pair or with the
		// operation, leverage and point value trio. Errors while storing are printed but still
		// return true.
		boolean ret = true;

		try {
			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();
			boolean isExtraParams = false;

			String sort = intent.getStringExtra("INTENT_PORTFOLIO_SORT");
			String portfolioId = intent.getStringExtra("portfolio_id");
			// the holdings screen takes only the answers for its own portfolio
			result.putExtra("PORTFOLIO_ID", portfolioId);

			req_data.setGetHoldingsPositionsData(portfolioId,
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_TYPE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_CURRENCY"),
					intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"), sort);
			if (intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_OPERATION") != null &&
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_LEVERAGE") != null &&
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE") != null) {
				req_data.operation = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_OPERATION");
				req_data.leverage = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_LEVERAGE");
				// A raw point value, when present, is sent instead of the formatted one.
				if (intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW") != null && intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW").length() > 0) {
					req_data.point_value = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW");
				} else {
					req_data.point_value = intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_POINT_VALUE");
				}
				isExtraParams = true;
			}

			reqArray.add(req_data);

			// get the holdings items
			GetPortfoliosResponse res = apiClient.portfolioRequest(reqArray);

			if (res != null && res.system.status.equals("ok")) {
				try {
					RealmInitManager.initHoldingsPositions(res, Long.parseLong(portfolioId), isExtraParams);

					// skip responses without screen data
					if (res != null && res.data != null && res.data.size() > 0 && res.data.get(0).screen_data != null) {
						if (!TextUtils.isEmpty(res.data.get(0).screen_data.existClose)) {
							result.putExtra("HAS_CLOSED_POSITIONS", res.data.get(0).screen_data.existClose.equals("true"));
						}

						application.setIntPrefRes("portfolio_quotes_limit", res.data.get(0).screen_data.portfolio_limit.intValue());

						if (res.data.get(0).screen_data.positions != null && res.data.get(0).screen_data.positions.size() != 0) {
							updatePortfolioPositions(res, portfolioId);
						} else {
							// With no pair filter, an empty answer still clears the stored
							// positions; a filtered empty answer only shows no data.
							if (intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID") == null) {
								updatePortfolioPositions(res, portfolioId);
								result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
							} else {
								result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
							}
						}
					}
				} catch (Exception e) {
					// errors while storing the positions are only logged
					e.printStackTrace();
				}
			} else {
				if (res == null || res.system.message_error_code.equals("1001")) {
					result.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
				} else if (res.system.message_error_code.equals("203")) {
					result.putExtra("PORTFOLIO_ALREADY_DELETED", true);
				}
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * new position
	 *
	 * @param intent {@link Intent}
	 * @param result {@link Intent}
	 * @return success
	 */
	private boolean addPosition(Intent intent, Intent result) {
		// Adds a position and returns the group sums; a new group with one position reloads the
		// holdings summary. An answer without an id clears the stored positions and shows no data.
		boolean ret = false;

		try {
			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();

			String portfolioId = intent.getStringExtra("portfolio_id");
			final String pointValue = resolveTarget(intent);

			req_data.setAddPositionsData(portfolioId,
					intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"),
					intent.getStringExtra("com.quaterex.investing.INTENT_OPERATION"),
					intent.getStringExtra("com.quaterex.investing.INTENT_AMOUNT"),
					intent.getStringExtra("com.quaterex.investing.INTENT_PRICE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_OPEN_DATE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_COMMISSION"),
					intent.getStringExtra("com.quaterex.investing.INTENT_LEVERAGE"),
					pointValue, true);
			reqArray.add(req_data);

			GetPortfoliosResponse res = apiClient.portfolioRequest(reqArray);

			if (res != null && res.system.status.equals("ok")) {

				if (res != null && res.data != null && res.data.size() > 0 && res.data.get(0).screen_data != null) {

					application.setIntPrefRes("portfolio_quotes_limit", res.data.get(0).screen_data.portfolio_limit.intValue());

					if (res.data.get(0).screen_data.id != null) {

						// if position was only one update holdings
						if (res.data.get(0).screen_data.groupSums.NumberOfPositions != null && Integer.parseInt(res.data.get(0).screen_data.groupSums.NumberOfPositions) == 1) {
							// request the holdings summary of the portfolio
							PortfoliosRequest req_data_positions = new PortfoliosRequest();

							// set relevant data for the request
							req_data_positions.setGetHoldingsPositionsData(portfolioId, "summary", null, null, "NONE");

							// ---------------------------------------------------------
							// perform the http call to get the user portfolio holdings
							// ---------------------------------------------------------
							// add the current request to the array list
							reqArray.clear();
							reqArray.add(req_data_positions);

							// get the holdings items
							GetPortfoliosResponse positionsRes = apiClient.portfolioRequest(reqArray);

							if (positionsRes != null && positionsRes.system.status.equals("ok")) {
								RealmInitManager.initHoldingsPositions(positionsRes, Long.parseLong(portfolioId), true);
							}
						}

						res.data.get(0).screen_data.groupSums.pairdId = intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID");
						res.data.get(0).screen_data.groupSums.rowId = res.data.get(0).screen_data.id;
						result.putExtra(IntentConsts.GROUP_SUMS_DATA, res.data.get(0).screen_data.groupSums);
						ret = true;
					} else {
						getContentResolver().delete(InvestingContract.PositionsDict.CONTENT_URI, null, null);
						result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
					}
				}
			} else {
				if (res == null || res.system.message_error_code.equals("1001")) {
					result.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
				}
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	// sync user portfolios data
	private boolean syncPortfolios(Intent result) {
		// Reloads all of the user's portfolios into Realm. An answer without portfolios deletes
		// the non-local portfolios from Realm.
		boolean ret = true;

		try {

			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();
			// set relevant data for the request
			req_data.setGetAllPortfolios(true);

			reqArray.add(req_data);

			// get the portfolio pages items
			GetPortfoliosResponse res = apiClient.portfolioRequest(reqArray);

			// if server returns response with bad data
			if (res != null && res.system.status.equals("ok") && isPortfolioResponseValid(res)) {
				try {
					if (res != null && res.data != null && res.data.size() > 0 && res.data.get(0).screen_data != null) {

						application.setIntPrefRes("portfolio_quotes_limit", res.data.get(0).screen_data.portfolio_limit.intValue());

					}
					// identify nullable for portfolio refresh
					if (res.data.get(0).screen_data.portfolio != null) {
						// parse portfolio items data
						RealmInitManager.initPortfolios(res.data.get(0).screen_data.portfolio, true, application);
					} else { // delete cache if user has no portfolios on server side
						result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
						try (Realm realm = Realm.getDefaultInstance()) {
							RealmResults<RealmPortfolioItem> results = realm.where(RealmPortfolioItem.class).equalTo("isLocal", false).findAll();
							realm.executeTransaction(transactionRealm -> deleteLocalPortfolioItems(results, transactionRealm));
						}
					}
				} catch (Exception e) {
					// errors while storing the portfolios are only logged
					e.printStackTrace();
				}
			} else {
				if (res.system.message_error_code.equals("1001")) {
					result.putExtra("INTENT_PORTFOLIO_INVALID_TOKEN", true);
				}
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	// update the currency of the holdings
	private boolean updateHoldingsCurrency(Intent intent, Intent result) {
		// Changes the currency a portfolio's holdings are shown in and stores the new holdings. It
		// returns true whenever no exception occurs, even for a non-"ok" answer; the success
		// action tells the outcome.
		boolean ret = false;

		try {
			ArrayList<PortfoliosRequest> reqArray = new ArrayList<>();
			PortfoliosRequest req_data = new PortfoliosRequest();

			String portfolioId = intent.getStringExtra("portfolio_id");
			// the holdings screen takes only the answers for its own portfolio
			result.putExtra("PORTFOLIO_ID", portfolioId);
			req_data.updateHoldingsCurrency(
					portfolioId,
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_TYPE"),
					intent.getStringExtra("com.quaterex.investing.INTENT_POSITION_CURRENCY"),
					intent.getStringExtra("com.quaterex.investing.INTENT_PAIR_ID"));

			reqArray.add(req_data);

			// send the currency update
			GetPortfoliosResponse res = apiClient.portfolioRequest(reqArray);

			if (res != null && res.system.status.equals("ok")) {
				RealmInitManager.initHoldingsPositions(res, Long.parseLong(portfolioId), false);
				result.setAction("com.quaterex.investing.ACTION_UPDATE_CURRENCY_ACTION_UPDATE_SUCCESS");
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * Runs inside a transaction: deletes every given Realm object.
	 */
	private static void deleteLocalPortfolioItems(RealmResults results, Realm realm) {
		results.deleteAllFromRealm();
	}

    /**
     * Runs a login, registration, social login, incomplete-user save, forgotten password or
     * confirmation request, chosen by the authentication type. An unknown type sends nothing and
     * returns false. Any answer returns true, with status 1 for "ok" and 2 otherwise.
     */
    private boolean authenticate(Intent mIntent, Intent intent) {
        AuthenticationRequest request = new AuthenticationRequest();
        request.firstname = mIntent.getStringExtra("firstname");
        request.lastname = mIntent.getStringExtra("lastname");
        request.email = mIntent.getStringExtra("email");
        request.network_ID = mIntent.getIntExtra("AUTH_NETWORK_ID", 0);

        String password = mIntent.getStringExtra("password");
        String phone = mIntent.getStringExtra(IntentConsts.PHONE_NUMBER);
        request.brokerDealId = mIntent.getIntExtra("broker_deal_id", 0);
        request.userStatus = mIntent.getStringExtra("active");
        request.isDealIdFromWebinar = mIntent.getBooleanExtra("is_from_webinar", false);

        if (!TextUtils.isEmpty(phone)) {
            request.phone = phone;
            request.phonePrefixName = mIntent.getStringExtra(IntentConsts.PHONE_PREFIX_NAME);
            request.phonePrefixCode = mIntent.getStringExtra(IntentConsts.PHONE_PREFIX_CODE);
            request.is_phone = "Yes".toLowerCase();
        } else {
            request.is_phone = "No".toLowerCase();
        }

        if (!TextUtils.isEmpty(password)) {
            // The password is encoded before it is sent.
            request.password = AppUtils.encodeToken(password);
        }

        request.social_user_id = mIntent.getStringExtra("user_id");

        AuthenticationResponse response = null;

        int funcType = mIntent.getIntExtra("authentication_type", 0);
        AuthenticationTypeEnum type = AuthenticationTypeEnum.getByType(funcType);
        if (type != null) {
            switch (type) {
                case LOGIN:
                    response = apiClient.login(request);
                    break;
                case REGISTER:
                    request.user_image_url = mIntent.getStringExtra("image_url");
                    request.socialUserData = mIntent.getStringExtra("social_user_data");
                    response = apiClient.register(request);
                    break;
                case SOCIAL_NEW:
                    request.user_image_url = mIntent.getStringExtra("image_url");
                    request.token = mIntent.getStringExtra("token");
                    request.socialType = mIntent.getStringExtra("social_type");
                    response = apiClient.socialLoginNew(request);
                    break;
                case SOCIAL_SAVE_USER_INCOMPLETE:
                    request.socialUserData = mIntent.getStringExtra("social_user_data");
                    request.user_image_url = mIntent.getStringExtra("image_url");
                    request.token = mIntent.getStringExtra("token");
                    response = apiClient.saveUserIncomplete(request);
                    break;
                case FORGOT_PASSWORD:
                    response = apiClient.forgotPassword(request);
                    break;
                case SEND_CONFIRM:
                    response = apiClient.sendConfirmation(request);
                    break;
            }
        }

        intent.putExtra("authentication_type", funcType);
        if (response != null) {
            if (response.data.social_user_data != null) {
                intent.putExtra("social_user_data", response.data.social_user_data);
            }

            if (response.system.registrationAction != null && response.system.registrationAction.nextAction != null) {
                // for incomplete account
                intent.putExtra("nextAction", response.system.registrationAction.nextAction);
                intent.putExtra("email", response.data.user_email);
                intent.putExtra("firstName", response.data.user_firstname);
                intent.putExtra("lastName", response.data.user_lastname);
                intent.putExtra("userId", response.data.social_user_id);
                intent.putExtra("networkId", response.data.network_id);

                if ("Yes".equalsIgnoreCase(response.data.incomplete_is_phone)) {
                    intent.putExtra(IntentConsts.PHONE_COUNTRY_CODE,
                            application.getPrefString(com.quaterex.investingCN.R.string.pref_geo_loaction, "US"));
                }
                // deal form params
                intent.putExtra("deal_id", response.data.incomplete_deal_id);
                intent.putExtra("is_iframe", response.data.incomplete_is_iframe);
                intent.putExtra("is_phone", response.data.incomplete_is_phone);
                intent.putExtra("broker_name", response.data.incomplete_broker_name);

                // A zero network id takes the social network id instead.
                if ((response.data.network_id == 0) && (response.data.social_network_id != 0)) {
                    // if network_id == 0 and social_network_id != 0, insert social_network_id into network_id
                    intent.putExtra("networkId", response.data.social_network_id);
                }

                if (!TextUtils.isEmpty(response.data.member_phone_phone)) {
                    intent.putExtra(IntentConsts.PHONE_NUMBER, response.data.member_phone_phone);
                }
                if (!TextUtils.isEmpty(response.data.member_phone_country)) {
                    intent.putExtra(IntentConsts.PHONE_PREFIX_CODE, response.data.member_phone_country);
                }
                if (!TextUtils.isEmpty(response.data.member_phone_country_code)) {
                    intent.putExtra(IntentConsts.PHONE_COUNTRY_CODE, response.data.member_phone_country_code);
                }
            }

            // keep the new token aside until the login completes
            if (response.data.token != null && response.data.token.length() > 0) {
                // The new token is held as a temporary user waiting for login until the user is
                // set below.
                if (application.getUserTmp() == null || !application.getUserTmp().token.equals(response.data.token)) {
                    UserTmp userTmp = new UserTmp();
                    userTmp.token = response.data.token;
                    userTmp.loginWaiting = true;
                    application.setUserTmp(userTmp);
                }
                intent.putExtra("token", response.data.token);
            }

            if (response.data != null) {
                intent.putExtra("AUTH_NETWORK_ID", response.data.network_id);
                intent.putExtra("email", response.data.user_email);
                intent.putExtra("user_id", response.data.user_ID);
            }

            if (response.system.status != null && response.system.status.equals("ok")) {
                intent.putExtra("status", 1);
                if (funcType == AuthenticationTypeEnum.REGISTER.getType()
                        || funcType == AuthenticationTypeEnum.LOGIN.getType()
                        || funcType == AuthenticationTypeEnum.SOCIAL_NEW.getType()
                        || funcType == AuthenticationTypeEnum.SOCIAL_SAVE_USER_INCOMPLETE.getType()) {
                    User user = new User();
                    user.userId = response.data.user_ID;
                    user.token = response.data.token;
                    user.firstName = response.data.user_firstname;
                    user.lastName = response.data.user_lastname;
                    user.email_status = response.data.email_status;
                    user.imageUrl = response.data.member_profile_image_url;
                    user.email = response.data.user_email;
                    user.networkId = response.data.network_id;
                    user.user_status = response.data.user_status;
                    // remember the token of the user logged in before this one
                    String sendUserTokenStr = application.getUserDetails() != null && application.getUserDetails().token != null ? application.getUserDetails().token : "";
                    application.setPreviousUserToken(sendUserTokenStr);
                    application.setUser(user);
                    registerUserIfUdidChanged();
                    if (application.getUserTmp() != null) {
                        UserTmp userTmp = application.getUserTmp();
                        userTmp.loginWaiting = false;
                        userTmp.token = "";
                        application.setUserTmp(userTmp);
                    }
                }
            } else {
                intent.putExtra("status", 2);
            }

            if (response.system != null && response.system.messages != null) {
                intent.putExtra("messageCode", response.system.messages.id);
                intent.putExtra("display_message", (java.io.Serializable) response.system.messages.display_message);

                if (response.data.errors != null && response.data.errors.size() > 0) {
                    intent.putExtra("errors", response.data.errors);
                }
            }

            // When the answer carried no token, the request's token is echoed.
            if (!intent.hasExtra("token")) {
                intent.putExtra("token", mIntent.getStringExtra("token"));
            }

            return true;
        }

        return false;
    }

    /**
     * Loads one news or analysis article by id, with the server code sent as the language. The
     * article id is echoed for the receiver.
     */
    private void handleNewsOrAnalysis(Intent mIntent, Intent intent) {
        int mmt = mIntent.getExtras().getInt("mmt");
        int server_code = mIntent.getExtras().getInt(IntentConsts.SERVER_CODE);
        String article_ID = String.valueOf(mIntent.getExtras().getLong(IntentConsts.id));
        String news_alert_link = mIntent.getExtras().getString(IntentConsts.FULL_URL);

        intent.putExtra(IntentConsts.id, mIntent.getExtras().getLong(IntentConsts.id));

        ArrayList<String> news_article_IDs = new ArrayList<String>();
        ArrayList<String> analysis_article_IDs = new ArrayList<String>();

        switch (EntitiesTypesEnum.getByServerCode(mmt)) {
            case NEWS:
                news_article_IDs.add(article_ID);
                break;
            case ANALYSIS:
                analysis_article_IDs.add(article_ID);
                break;
        }
        loadArticles(news_article_IDs, analysis_article_IDs, server_code, news_alert_link);
    }

    /**
     * Makes sure an instrument's siblings (the dropdown of related pairs) are stored. The dropdown
     * flag comes from the stored row or, when the row is missing, from freshly fetched attributes.
     * Siblings not yet stored are fetched; result is false only when that fetch fails.
     */
    private boolean handlePairSiblings(Intent mIntent, Intent intent) {
        long pair_ID = mIntent.getLongExtra(IntentConsts.INTENT_INSTRUMENT_ID, 0);
        boolean dropdownExist = false;
        boolean result = true;
        GetInstrumentsResponse response;

        ArrayList<String> pairsList = new ArrayList<String>();
        pairsList.add("" + pair_ID);

        Cursor cursor = queryInstrument(pair_ID);

        if (cursor != null && cursor.moveToFirst()) {
            int isDropdownVal = cursor.getInt(cursor.getColumnIndex("pair_innerpage_header_subtext_is_dropdown"));
            dropdownExist = (isDropdownVal == 1);
            response = null;
        } else {
            response = apiClient.getInstruments(pairsList);
            try {
                dropdownExist = insertPairsAndCheckSiblings(response.data.pairs_attr);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null){
            cursor.close();
        }
        if (dropdownExist) {
            ArrayList<String> siblingsInstrumentsIds = loadSiblingIds(pair_ID);
            // More than one stored sibling means the sibling list is complete; the loop drops the
            // ones already stored so only the others are fetched.
            if (siblingsInstrumentsIds.size() > 1) {
                // siblings already stored locally need no fetch
                for (Iterator<String> i = siblingsInstrumentsIds.iterator(); i.hasNext(); ) {
                    long siblingID = Long.valueOf(i.next());
                    if (instrumentExists(siblingID)) {
                        i.remove();
                    }
                }
                if (siblingsInstrumentsIds.size() != 0) {
                    result = false;
                    response = apiClient.getInstruments(siblingsInstrumentsIds);
                    if (response != null && response.data != null && response.data.pairs_attr != null) {
                        result = insertInstruments(response.data.pairs_attr);
                    }
                }
            } else {
                // Otherwise the sibling rows are reloaded from the attributes answer, fetching it
                // when none is held yet.
                siblingsInstrumentsIds = loadSiblingIds(pair_ID);
                if (siblingsInstrumentsIds == null || siblingsInstrumentsIds.size() <= 1) {
                    if (response == null) {
                        response = apiClient.getInstruments(pairsList);
                    }
                    if (response != null && response.data != null && response.data.pairs_attr != null) {
                        insertSiblings(response.data.pairs_attr);
                    }
                }
            }

            intent.putExtra("multipleSiblings", true);
        }
        return result;
    }

    /**
     * Unfollows an earnings event and deletes its row from the economic alerts table by event id;
     * true only on an "ok" answer. A missing answer sets the failed action.
     */
    private boolean deleteEconomicAlert(Intent mIntent, Intent intent) {
        GetAuthorUnfollowResponse response;
        boolean status = false;
        try {
            response = apiClient.EarningsEventUnfollow(mIntent.getStringExtra("INTENT_ROW_ID"));
            if (response.data.get(0).screen_data.status.equals("ok")) {
                getContentResolver().delete(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, "event_ID = ?",
                        new String[]{mIntent.getStringExtra("ALERT_PAIR_ID")});
            }
            status = response.data.get(0).screen_data.status.equals("ok");
        } catch (NullPointerException e) {
            intent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
        }
        return status;

    }

    /**
     * Unfollows an economic event; a "failed" status sets the failed action, otherwise the row is
     * deleted and the answer's data returned as the event's status.
     */
    private void unfollowEconomicEvent(Intent mIntent, Intent intent) {
        GetAuthorUnfollowResponse response;
        try {
            response = apiClient.EventUnfollow(mIntent.getStringExtra("ALERT_PAIR_ID"));

            if (response.data.get(0).screen_data.status.equals("failed")) {
                intent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
            } else {
                intent.setAction("com.quaterex.investing.ACTION_UNFOLLOWED_EVENT");
                intent.putExtra("INTENT_EVENT_STATUS", response.data.get(0).screen_data.data);
                getContentResolver().delete(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, "event_ID = ?",
                        new String[]{mIntent.getStringExtra("ALERT_PAIR_ID")});
            }
        } catch (NullPointerException e) {
            intent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
        }
    }

    /**
     * Fetches attributes for calendar events not stored yet and stores them, then answers as an
     * economic alerts refresh.
     */
    private void refreshMissingEconomicEvents(Intent mIntent, Intent intent) {
        CalendarAttrResponse response;
        ArrayList<String> ids = mIntent.getStringArrayListExtra("MISSING_ECONOMIC_EVENTS");
        response = apiClient.getCalendarAttr(ids);
        if (response != null && response.data != null && response.data.events_attr != null) {
            ContentValues[] cv = response.data.events_attr.toContentValuesArray();
            getContentResolver().bulkInsert(InvestingContract.CalenderAttrDict.CONTENT_URI, cv);
        }
        intent.setAction("com.quaterex.investing.ACTION_EC_ALERTS_REFRESHED");
    }

    /**
     * Reloads the instrument alerts table. The force-push preference is read and cleared at once,
     * so a full reload happens once per setting. Rows keep their answer order in the order column.
     */
    private void refreshInstrumentAlerts(Intent mIntent, Intent intent) {
        GetInstrumentAlertsResponse response;
        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();
        boolean updateAll = application.getBooleanPref(com.quaterex.investingCN.R.string.force_push, false);
        application.setBoolPref(com.quaterex.investingCN.R.string.force_push, false);

        response = apiClient.getInstrumentAlertResponse(updateAll);

        if (response != null && response.data.get(0).screen_data.data != null) {
            for (int i = 0; i < response.data.get(0).screen_data.data.size(); i++) {
                response.data.get(0).screen_data.data.get(i).order = i;
                cv.add(response.data.get(0).screen_data.data.get(i).toContentValues());
            }
            getContentResolver().delete(InvestingContract.AlertDirectoryDict.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(InvestingContract.AlertDirectoryDict.CONTENT_URI, toContentValuesArray(cv));
        }
        if (response != null && response.data.get(0).screen_data.status.equals("failed")) {
            intent.setAction("com.quaterex.investing.ACTION_INSTRUMENT_NOTIFICATION_LIST_FAIL");
        } else {
            // A caller can suppress the refreshed action with EXTRA_SEND_UPDATE false; the answer
            // then keeps the request action.
            boolean sendUpdate = mIntent.getBooleanExtra("EXTRA_SEND_UPDATE", true);
            if (sendUpdate) {
                intent.setAction("com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESHED");
            }
        }
    }

    /**
     * Reloads the earnings alerts table; the intent given is the answer. An empty answer clears
     * the table and returns false.
     */
    private boolean refreshEarningsEvents(Intent mIntent) {
        GetEarningsEventResponse response;

        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();

        cv.clear();

        response = apiClient.getEarningsAlertResponse();
        if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null
                && response.data.get(0).screen_data.data != null && response.data.get(0).screen_data.data.size() > 0) {
            for (int i = 0; i < response.data.get(0).screen_data.data.size(); i++) {
                cv.add(response.data.get(0).screen_data.data.get(i).toContentValues());
            }
            getContentResolver().delete(InvestingContract.EarningsAlertsDict.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(InvestingContract.EarningsAlertsDict.CONTENT_URI, toContentValuesArray(cv));
        } else {
            if (response != null) getContentResolver().delete(InvestingContract.EarningsAlertsDict.CONTENT_URI, null, null);
            mIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
            return false;
        }
        return true;
    }

    /**
     * Reloads the economic alerts table. With updates on it returns true even when nothing was
     * stored; with them off it returns whether the table was replaced.
     */
    private boolean refreshEconomicAlerts(Intent mIntent, Intent intent) {
        GetEventRegisterResponse response;

        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();
        boolean sendUpdate;
        boolean stored = false;

        response = apiClient.getEconomicAlertResponse();

        if (response != null && response.data.get(0).screen_data.data != null) {
            for (int i = 0; i < response.data.get(0).screen_data.data.size(); i++) {
                cv.add(response.data.get(0).screen_data.data.get(i).toContentValues());
            }

            getContentResolver().delete(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, toContentValuesArray(cv));
            stored = true;
        }
        sendUpdate = mIntent.getBooleanExtra("EXTRA_SEND_UPDATE", true);
        if (sendUpdate) {
            intent.setAction("com.quaterex.investing.ACTION_EC_ALERTS_REFRESHED");
        } else {
            return stored;
        }
        return true;
    }

    /**
     * Reloads the followed authors table and answers with the refreshed action unless told not to.
     */
    private void refreshAuthors(Intent mIntent, Intent intent) {
        GetAuthorRegisterResponse response;

        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();
        boolean sendUpdate;
        response = apiClient.getAuthorRegisterResponse();

        if (response != null) {
            for (int i = 0; i < response.data.get(0).screen_data.data.size(); i++) {
                cv.add(response.data.get(0).screen_data.data.get(i).toContentValues());
            }

            getContentResolver().delete(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, toContentValuesArray(cv));
        }

        sendUpdate = mIntent.getBooleanExtra("EXTRA_SEND_UPDATE", true);
        if (sendUpdate) {
            intent.setAction("com.quaterex.investing.ACTION_AUTHORS_REFRESHED");
        }
    }

	/**
	 * Fetches App Meta data to get terms and all metadata needed for application to function properly.
	 *
	 * @return true if data fetched successfully
	 */
	private boolean fetchAppMetaData() {

		// Loads the app metadata and stores it, clearing the metadata tables first. Any exception
		// returns false and puts the URL-encoded message in NetworkClient.lastError; a null
		// message fails the encoding with NullPointerException, and the fixed failure text is
		// used.
		final boolean result;
		try {
			// check if API domain should be reset
			boolean isOnline = NetworkConnectionManager.isConnected(application);
			if (isOnline && application.getPrefString(R.string.api_domain, null) != null && AppUtils.isAppReady(application)) {
				final CryptoMergeResponse mergeResponse = apiClient.checkCryptoUserActive();
						// When the check names the target value in the condition below, the stored
						// API domain is cleared, the user is signed out and the device is
						// registered again.
						if (mergeResponse != null && mergeResponse.data != null && mergeResponse.data.user_data != null
								&& mergeResponse.data.user_data.targetWL != null
								&& mergeResponse.data.user_data.targetWL.equalsIgnoreCase("wl9")) {
							// revert to original domain - ignore user token if exist
							application.setStringPrefRes(R.string.api_domain, null);
							application.setUser((User) null);

							// register new UDID
							RegisterUserRequestIfUdidChanged registerRequest = new RegisterUserRequestIfUdidChanged(application);
							apiClient.registerUserForNotificationsIfUdidChangedWL(registerRequest);
						}
			}

			final MetaDataHelper metadataHelper = MetaDataHelper.getInstance(this);
			RegisterUserRequest requestBody = null;

			if (AppUtils.isTermsChanged(application, metadataHelper.getTerm(R.string.terms_md5))) {
				requestBody = new RegisterUserRequest(application);
			}

			final MetadataResponse response = apiClient.getAppMetadata();
			
			if (response != null && response.data != null) {
				if (response.data.ManufacturerDeal != null) {
					String defaultMMT = response.data.ManufacturerDeal.get("defaultMMT");
					application.setIntPrefRes("DEFAULT_MMT", Integer.valueOf(defaultMMT));
				}
			}
			// The stored push registration ids are dropped.
			application.removePref(R.string.pref_notification_reg_id);
			application.removePref(R.string.amazon_registration_id);

			application.setStringPrefRes(R.string.pref_langauge_default, Locale.getDefault().getLanguage());

			application.setLangIso(response.data.settings.get("lang_ISO"));
			application.setLanguageId(Integer.valueOf(response.data.settings.get("lang_ID")));
			application.setLangDir(response.data.settings.get("lang_dir"));
			application.setPopularCountries(response.data.countries_popular);
			application.setMarketCountries(response.data.countries_market);
			application.setStringPrefRes(R.string.pref_default_currency_id, response.data.edition_currency_id);
			application.setStringPrefRes(R.string.pref_default_currency_name, response.data.edition_currency_short_name);

			final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			// These tables are emptied in one batch before the new metadata is inserted.
			addDeleteOperations(operations,
					InvestingContract.QuoteDict.CONTENT_URI,
					InvestingContract.SettingsDict.CONTENT_URI,
					InvestingContract.LangaugeDict.CONTENT_URI,
					InvestingContract.TermsDict.CONTENT_URI,
					InvestingContract.ScreenDataDict.CONTENT_URI,
					InvestingContract.ScreenMetadataDict.CONTENT_URI,
					InvestingContract.EarningCalendarDict.CONTENT_URI,
					InvestingContract.BreakingItemDict.CONTENT_URI,
					InvestingContract.TechnicalDict.CONTENT_URI,
					InvestingContract.HistoryDict.CONTENT_URI,
					InvestingContract.SpecificCalendarDict.CONTENT_URI,
					InvestingContract.AlertDirectoryDict.CONTENT_URI,
					InvestingContract.MmtsDict.CONTENT_URI
					);

			getContentResolver().applyBatch("com.quaterex.investingCN.provider", operations);

			// get invite friends terms KEY, disclaimer text KEY, privacy text KEY
			String termsInviteFriendsKey = getResources().getString(R.string.terms_md5);

			// When the terms changed, the texts saved from the terms download are put into the
			// metadata, so they are inserted below with it.
			if(AppUtils.isTermsChanged(application, response.data.terms.get(termsInviteFriendsKey))){
				String disclaimerTextKey = getResources().getString(R.string.disclaimer_text);
				String disclaimerKey = getResources().getString(R.string.invite_friends_terms);
				String 	privacyKey= getResources().getString(R.string.pref_privacy_text_received);

				response.data.terms.put(privacyKey, application.getPrefString(R.string.pref_privacy_text_received, ""));
				response.data.terms.put(disclaimerTextKey, application.getPrefString(R.string.pref_disclaimer_text_received, ""));
				response.data.terms.put(disclaimerKey, application.getPrefString(R.string.pref_invite_friends_terms_received, ""));
			}

			application.setDfpSections(R.string.pref_dfp_sections, response.data.dfp_sections);

			response.data.insertAllToContentResolver(getContentResolver(), application);

			application.setVersionMetadata(response.data.settings.get("version_metadata"));

			application.setStringPrefRes("numericFormat", response.data.settings.get("numeric_format"));

			application.setStringPrefRes("font_color_green", response.data.zmq_settings.get("greenFont"));
			application.setStringPrefRes("font_color_red", response.data.zmq_settings.get("redFont"));
			application.setStringPrefRes("font_color_black", response.data.zmq_settings.get("blackFont"));
			application.setStringPrefRes("blink_color_green", response.data.zmq_settings.get("greenBg"));
			application.setStringPrefRes("blink_color_red", response.data.zmq_settings.get("redBg"));
			// The quote colours are reloaded right after their preferences are written.
			application.readQuoteColors();
			application.setStringPrefRes("blink_ttl", response.data.zmq_settings.get("tick_time_ms"));
			application.setStringPrefRes("pIdPrefix", response.data.zmq_settings.get("pid_prefix"));
			application.setStringPrefRes("eventPrefix", response.data.zmq_settings.get("event_prefix"));
			application.setStringPrefRes("arrowUp", response.data.zmq_settings.get("upArrow"));
			application.setStringPrefRes("arrowDown", response.data.zmq_settings.get("downArrow"));

			if (response.data.ManufacturerDeal != null) {
				application.setStringPrefRes("DfpTag", response.data.ManufacturerDeal.get("DfpTag"));
				application.setStringPrefRes("analytics", response.data.ManufacturerDeal.get("analytics"));
			}

			application.setApiDomains(response.data.settings.get(getString(R.string.api_domain)),
					response.data.settings.get(getString(R.string.chart_api_domain)));

			application.setVideosVast(response.data.video.get("videos_vast"));

			application.setStringPrefRes("max_splash_timeout_android", response.data.settings.get(getString(R.string.max_splash_timeout_android)));
            application.setMilisBeforeRetry(response.data.settings.get(getString(R.string.milis_before_requesting_after_error)));
			// The edition's mandatory sign-up: the next navigation asks the server for the user's stage.
			boolean loginStage = "true".equals(response.data.settings.get("login_stage"));
			// Both flags take the same value, so the next navigation asks for the user's stage.
			application.setBoolPref(R.string.pref_should_request_login_stage, loginStage);
			application.setBoolPref(R.string.pref_should_request_login_stage_on_next_request, loginStage);

			result = true;

		} catch (Exception e) {
			e.printStackTrace();

			try {
				NetworkClient.lastError = URLEncoder.encode(e.getMessage(), "UTF-8");
			} catch (UnsupportedEncodingException unsup) {
				NetworkClient.lastError = "ACTION_GET_APP_META_DATA_FAiLURE";
			} catch (Throwable t) {
				NetworkClient.lastError = "ACTION_GET_APP_META_DATA_FAiLURE";
			}

			return false;
		}

		return result;
	}

	/**
	 * Refreshes the quotes of the recently viewed list stored in Realm, through the missing-quotes
	 * path.
	 */
	private void loadRecentQuotes() {

		ArrayList<String> pairIds = new ArrayList<>();
		// get saved recent quotes

		try (Realm realm = Realm.getDefaultInstance()) {
			RealmResults<RecentlyQuotes> recentlyQuotes = realm.where(RecentlyQuotes.class).findAll();
			if (recentlyQuotes != null && recentlyQuotes.size() > 0) {
				for (RecentlyQuotes recent : recentlyQuotes) {
					pairIds.add(recent.getQuoteId());
				}
			}
		}
		fetchMissingQuotes(pairIds, false);
	}

	/**
	 * Refreshes the widget. A widget portfolio is found in Realm by its flag or by the portfolio
	 * id preference, and its quotes are requested through another queued intent; without one, a
	 * pending flag is set. Without a widget portfolio the local watchlist is refreshed.
	 */
	private void updateWidgetValues() {
		// need to update widget values as requested update values besed on saved protifolio id
		AppLogger.tag("WIDGET").debug("UPDATE VALUES");

		if (application.hasWidgetPortfolio()) {

			//Check if there is a widget portfolio and use its id
			Long portfolioId;
			try (Realm r = Realm.getDefaultInstance()) {
				RealmPortfolioItem widgetPortfolio = r.where(RealmPortfolioItem.class)
						.equalTo("isWidgetPortfolio", true).findFirst();

				if(widgetPortfolio == null){
					//In case no widget portfolio is set based on isWidgetPortfolio lets search the initial portfolio saved in prefs by its id
					String portfolioIdStr = application.getPrefString(R.string.portfolio_id, "");
					try {
						long selectedId = Long.parseLong(portfolioIdStr);
						widgetPortfolio = r.where(RealmPortfolioItem.class)
								.equalTo("id", selectedId).findFirst();
					} catch (NumberFormatException ignored) {
						ignored.printStackTrace();
					}
				}
				portfolioId = widgetPortfolio != null ? widgetPortfolio.getId() : null;
			}


			// setup service call if possible
			if (portfolioId != null) {
				Intent getPortfolioQuotes =
						new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
				getPortfolioQuotes.putExtra("portfolio_id", portfolioId.longValue());
				String sortRule = AppUtils.getPortfolioSort(portfolioId.longValue());
				if (sortRule != null && sortRule.length() > 0) {
					getPortfolioQuotes.putExtra("INTENT_PORTFOLIO_SORT", sortRule);
				}

				WakefulIntentService.sendWakefulWork(this, getPortfolioQuotes);
			} else {
				// no portfolio id, mark for fetching values while loading sellected portfolio
				application.setWidgetUpdatePending(true);
			}
		} else {
			Intent getPortfolioQuotes =
					new Intent("com.quaterex.investing.ACTION_GET_LOCAL_PORTFOLIO_QUOTES");
			WakefulIntentService.sendWakefulWork(this, getPortfolioQuotes);
		}
	}

	/**
	 * Sends the install attribution details only when the device id and source are both non-empty,
	 * and saves the server's return code. Any failure is printed.
	 */
	private void sendAppsFlyerData() {
		try {
			if ((application != null) && (application.getAppsFlyerDetails() != null) && (application.getAppsFlyerDetails().appsFlyerDeviceId != null)
					&& (application.getAppsFlyerDetails().appsFlyerDeviceId.length() != 0)
					&& (application.getAppsFlyerDetails().appsFlyerSource != null)
					&& (application.getAppsFlyerDetails().appsFlyerSource.length() != 0)) {
				AppsFlyerResponse response = apiClient.sendAppsFlyerData();

				application.setAppsFlyerRetcode(response.data.retcode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The token is hashed with a fixed prefix before the logout call.
	 */
	private void updateUserToken(Intent intent) {
		String token = intent.getStringExtra("user_token");
		String tokenToSend = AppUtils.hashToken("LoremIpsum" + token);
		apiClient.sendLogout(tokenToSend);
	}

	/**
	 * Saves the widget ids; a sent update clears the pending flag.
	 */
	private void updateWidgetIds(Intent intent) {
		AppLogger.tag("WIDGET").debug("UPDATE IDS");
		application.setWidgetIds(intent.getIntArrayExtra("WIDGET_ID_KEY"));

		if (intent.getBooleanExtra("WIDGET_INTENT_SEND_UPDATE", false)) {
			application.setWidgetUpdatePending(false);
		}
	}

	/**
	 * Reads the user's bonus state. Expiration and registration times come in seconds and are
	 * stored in milliseconds: 100 becomes 100000. Email accounts are sent only when the terms have
	 * changed.
	 */
	private boolean fetchBonusInfo(Intent intent) {
		String screenName = intent.getExtras().getString("bonus_action");
		ArrayList<String> emailAccounts = new ArrayList<>();
		if (intent.getStringExtra("INTENT_EMAIL_ACCOUNT") != null) {
			emailAccounts.add(intent.getStringExtra("INTENT_EMAIL_ACCOUNT"));
		}
		MetaDataHelper metadataHelper = MetaDataHelper.getInstance(this);
		BonusInfoRequest request = null;

        // send the email accounts only if the Terms have changed
        if (AppUtils.isTermsChanged(application, metadataHelper.getTerm(R.string.terms_md5))) {
            request = new BonusInfoRequest(application, emailAccounts, screenName);
        } else {
            request = new BonusInfoRequest(application,  null, screenName);
        }

		final BonusInfoResponse response = apiClient.getBonusInfo(request);

		if (response != null && response.isSuccessful()) {
			if (response.data != null && response.data.user_data != null) {
				application.setAdFreeExpiration(response.data.user_data.adfree_expiration_timestamp * 1000L);

				application.setInviteFriendsCounter(response.data.user_data.invite_friends_active_counter);

				application.setRegistrationTime(response.data.user_data.registration_time * 1000L);

				if (application.hasWidgetPortfolio() && response.data != null && response.data.user_data != null) {
					Long purchaseAdFreeExpiration = response.data.user_data.purchase_adfree_expiration_timestamp;
					if (response.data.user_data.vd != null) {
						//Check For Active Paid State
						application.setPurchaseAdfreeExpiration(response.data.user_data.purchase_adfree_expiration_timestamp * 1000L);
						application.setVd(response.data.user_data.vd);
						boolean isPurchasedOn = false;
						String hashTokenServer = AppUtils.hashToken("Lorem" + application.getPaidStateExpiration() / 1000 + "Ipsum" + application.getUserDetails().token);
						// The paid state counts only when it has not expired and its stored hash
						// equals the hash computed from the expiration and the user token.
						if ((application.getPaidStateExpiration() >= System.currentTimeMillis()) && (application.getPaidStateHash().equals(hashTokenServer))) {
							isPurchasedOn = true;
						}
						if (isPurchasedOn) {
							application.setPaid(true);
							Intent intent1 = new Intent("com.quaterex.investing.ACTION_PAID_STATE_CHANGED");
							WakefulIntentService.sendWakefulWork(this, intent1);
						}
					}
				}

				// An unexpired ad-free time sets the paid state and queues the paid-state action.
				if (response.data.user_data.adfree_expiration_timestamp * 1000L >= System.currentTimeMillis()) {
					application.setPaid(true);
					// start Service to communicate to UI
					Intent paidState = new Intent("com.quaterex.investing.ACTION_PAID_STATE_CHANGED");
					WakefulIntentService.sendWakefulWork(this, paidState);
				}
			}

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Tells the server a purchase was accepted; true for a successful answer.
	 */
	private boolean ping() {

		SimpleResponse result = apiClient.uploadPurchaseAccepted();

		if (result != null && result.isSuccessful()) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Uploads the purchase; the purchase state becomes 2 on success and 1 on failure.
	 */
	private boolean sendPurchase() {

		boolean result;

		PurchaseRequest obj = new PurchaseRequest(application);

		SimpleResponse response = apiClient.uploadPurchaseData(obj);
		if (response != null && response.isSuccessful()) {
			result = true;
			application.setPurchaseState(2);
		} else {
			result = false;
			application.setPurchaseState(1);
		}

		return result;
	}

	/**
	 * Loads an instrument with its attributes, stores both, and returns the price, volume, change
	 * and colour the alert screens need. The id must be above 0; any missing part returns false.
	 */
	private boolean getInstrumentData(Intent intent, Intent resultIntent) {

		final long instrumentId = intent.getLongExtra("item_id", -1L);
		boolean result;

		if (instrumentId > 0) {

			ScreenDataResponse iData = apiClient.getInstrumentScreen(ScreenType.INSTRUMENTS_OVERVIEW.getScreenId(), instrumentId, null, null, null, false, null, true);

			try {

				resultIntent.putExtra("INTENT_SCREEN_DATA", iData.data.get(0).screen_data.pairs_data.get(0));
				resultIntent.putExtra("INTENT_SCREEN_ATTRIBUTES", iData.data.get(0).screen_data.pairs_attr.get(0));

				this.getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, iData.data.get(0).screen_data.pairs_attr.toContentValuesArray());
				this.getContentResolver().bulkInsert(InvestingContract.QuoteDict.CONTENT_URI, iData.data.get(0).screen_data.pairs_data.toContentValuesArray());
				// the alert screens' receivers read the quote's figures under these names (the store fills info_header)
				Pairs_data pair = iData.data.get(0).screen_data.pairs_data.get(0);
				resultIntent.putExtra("price", pair.info_header.last);
				resultIntent.putExtra("volume", pair.avg_volume);
				resultIntent.putExtra("percentage", pair.info_header.change_precent);
				resultIntent.putExtra("pair_change_color", pair.info_header.pair_change_color);

				RealmInitManager.initQuotePairData(iData.data.get(0).screen_data.pairs_data.get(0), iData.data.get(0).screen_data.pairs_attr.get(0), null, application);

				result = true;
			} catch (NullPointerException n) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}


	/**
	 * Keeps only the pairs not known locally, keyed by id text in answer order. A duplicate id
	 * keeps its first position but the later pair's data.
	 */
	private LinkedHashMap<String, Pairs_data> buildPairsMap(List<Pairs_data> list) {
		LinkedHashMap<String, Pairs_data> items = new LinkedHashMap<>();
		//Check if this quote already exists on ui list
		for (Pairs_data item : list) {
			if (!hasQuoteData(item.pair_ID + "")) {
				items.put(item.pair_ID + "", item);
			}
		}
		return items;
	}

	/**
	 * Loads one broker section, or, without a section id, the brokers screen with its types and
	 * the refresh flag echoed.
	 */
	private boolean getBrokersData(Intent intent, Intent outIntent) {
		int brokerSectionId = intent.getIntExtra("BROKERS_SECTION_ID", -1);

		ScreenDataResponse response = apiClient.getBrokers(brokerSectionId);

		if (response != null && response.data.size() > 0 && response.data.get(0) != null) {
			outIntent.putExtra("BROKERS_SECTION_DATA", response.data.get(0).screen_data.brokers_data);
			if (brokerSectionId > 0) {
				outIntent.putExtra("BROKERS_SECTION_ID", intent.getExtras().getInt("BROKERS_SECTION_ID"));
			} else {
				outIntent.putExtra("BROKERS_TYPES_DATA", response.data.get(0).screen_data.brokers_type_map);
				if (intent.hasExtra("BROKERS_REFRESH_DATA") && intent.getExtras().getBoolean("BROKERS_REFRESH_DATA", false)) {
					outIntent.putExtra("BROKERS_REFRESH_DATA", true);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads one page of news related to a portfolio, asking for partial items. A null next page
	 * marks the end; the screen layout is sent only with page 1. Any missing part returns false.
	 */
	private boolean getPortfolioNews(Intent intent, Intent outIntent) {
		boolean result = false;

		int pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", 0);
		long portfolioId = intent.getLongExtra(IntentConsts.PORTFOLIO_ID, -1);

		JsonObject params = new JsonObject();
		params.addProperty("action", "get_news_analysis");
		params.addProperty("portfolioid", Long.toString(portfolioId));
		params.addProperty("content_type", "news");
		params.addProperty("page", Integer.toString(pageNumber));

		// ask for partial data
		params.addProperty("set_partial", "Yes".toLowerCase());

		final String requestJson = params.toString();

		PortfolioRelatedArticlesResponse response = apiClient.getPortfolioArticles(requestJson);

		try {
			outIntent.putExtra("portfolio_id", portfolioId);

			if (response.data.get(0).screen_data.portfolio.newsIDs_next_page == null) {
				outIntent.putExtra("INTENT_NO_MORE_DATA", true);
			}

			ArrayList<RealmNews> newsList = toRealmNews(response.data.get(0).screen_data.portfolio.newsIDs, ScreenType.PORTFOLIO.getScreenId(), 0);
			if (newsList != null) {
				outIntent.putParcelableArrayListExtra( "INTENT_DATA_LIST", newsList);

				// get screen layout only on first successful news call for portfolio
				String screenLayout = response.data.get(0).screen_data.portfolio.screen_layout;
				if (screenLayout != null && pageNumber == 1) {
					outIntent.putExtra("INTENT_SCREEN_LAYOUT", screenLayout);
				}

			}

			result = true;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

}
