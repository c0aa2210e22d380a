package com.quaterex.investing_base.controller.service;

import android.content.Intent;
import android.os.Process;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.Logger;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.responses.GetInstrumentsResponse;
import java.util.ArrayList;

/**
 * Background worker that runs one request per incoming Intent, chosen by its action string, and
 * always answers with a local broadcast whose action starts as the request's action. Callers
 * listen for that action and read the success extra.
 */
public class MainService extends WakefulIntentService {

  private BaseInvestingApplication application;



  private ApiClient apiClient;

  private com.google.gson.Gson gson;

  /**
   * Handles one Intent on the service's worker thread. Every branch falls through to the shared
   * logging and broadcast at the end, so a branch must not return early or the caller never gets a
   * reply.
   */
  @Override
  protected void b(Intent intent) {
    long startTime = System.currentTimeMillis();

    // Lowers this worker thread's priority so network and database work here does not compete with
    // the UI thread.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    // The reply reuses the request's action so a receiver registered for a request gets its own
    // result. A branch may overwrite the action or add extras before the broadcast.
    Intent resultIntent = new Intent(intent.getAction());
    // Stays false for every branch that does not assign it, so those replies always report failure
    // even when the work itself completed.
    boolean success = false;

    // Switching on a String throws NullPointerException when the Intent has no action, and then no
    // reply is broadcast.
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
        // The extra may be null if the sender did not attach it; the list is passed on to
        // fetchInstruments as is.
        ArrayList<String> ids = intent.getStringArrayListExtra("MISSING_INSTRUMENTS_EVENTS");
        GetInstrumentsResponse response = apiClient.fetchInstruments(ids);
        // Only saves when both the response and its data are present; a failed or empty fetch
        // saves nothing and still sends the reply below.
        if (response != null && response.data != null) {
          savePairsAttributes(response.data.pairs_attr);
        }
        // The reply goes out under the instrument alerts refreshed action, not the request's
        // action, so listeners for alert refreshes pick it up. Success stays false.
        resultIntent.setAction("com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESHED");
        break;
      case "com.quaterex.investing.ACTION_UNFOLLOW_EVENT":
        unfollowEconomicEvent(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_MERGE_CRYPTO_DATA":
        // The merge crypto data request only re-registers the user when the UDID changed; no
        // result extras are added.
        registerUserIfUdidChanged();
        break;
      case "com.quaterex.investing.ACTION_GET_SIBLINGS":
        success = handlePairSiblings(intent, resultIntent);
        break;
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
      // This action has no package prefix, unlike the rest; senders must match it exactly.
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
      // The notification state actions for instruments, economic events and authors use a shorter
      // prefix than the other actions here, so senders must match these strings exactly.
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
        success = editPortfolio(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QUOTES":
        success = updatePortfolioList(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QOUTES_FROM_DB":
        success = updatePortfolioQuotesFromDb(intent, resultIntent);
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
      // Success depends only on syncing the terms; no extras are put on the reply.
      case "com.quaterex.investing.ACTION_FETCH_TERMS_AND_CONDITION":
        success = syncTermsAndConditions();
        break;
      case "com.quaterex.investing.ACTION_SEND_BROKER_DEAL":
        // Success is set to true without checking anything, so the reply reports success even if
        // sending failed inside the client.
        apiClient.sendBrokerDeal();
        success = true;
        break;
      case "com.quaterex.investing.ACTION_SEND_SILENT_PUSH_RESULT":
        // The extra defaults to false when absent, so the client is told the push failed unless
        // the sender sets it.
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
      case "com.quaterex.investing.ACTION_GET_NEWS_RELATED_DATA":
        loadRelatedNews(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_LOGIN_STAGE_STATUS":
        // Only this branch adds the mandatory login screen extra. Success stays false, so
        // receivers must read the extra rather than the success flag.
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
      // Both broker request actions share one handler; the reply keeps whichever of the two
      // actions arrived.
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
      // This action string lacks the ACTION_ prefix used by the others, so senders must use it
      // exactly as written.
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
      case "com.quaterex.investing.ACTION_SAVE_ITEM":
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
      case "com.quaterex.investing.ACTION_REALM_GET_INSTRUMENT_COMMENTS":
        success = addCommentsData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_EARNINGS":
        addEarningsData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_GET_TECHNICAL_DATA":
        addTechnicalData(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_REALM_MISSING_QUOTES":
        // Skips the fetch when the list extra is absent. The popular flag defaults to false.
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
        // A missing extra defaults to false, which turns email alerts off.
        boolean isAlert = intent.getBooleanExtra(IntentKeys.EMAIL_ALERTS_STATUS, false);
        // Success is set to true without checking anything, so the reply reports success
        // regardless of the call's outcome.
        apiClient.setEmailAlertsStatus(isAlert);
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
        fetchAllCurrenciesRequest(intent, resultIntent);
        break;
      case "com.quaterex.investing.ACTION_EARNINGS_EDITED":
        success = deleteInstrumentNotification(intent);
        break;
      // Unknown actions do nothing but still get a reply with success false, so a sender never
      // waits forever for an answer.
      default:
        break;
    }

    // Logs the elapsed time in milliseconds. For example, a start at 1000 and an end at 1250 logs
    // 250.
    Logger.log("MainService", "Service took finished after " + (System.currentTimeMillis() - startTime) + "-milisecs, for action = " + intent.getAction());
    // The success flag is always present on the reply, so receivers can read it without a default.
    resultIntent.putExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", success);
    // A local broadcast stays inside this app's process; only receivers registered with
    // LocalBroadcastManager see the result.
    LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
  }

}
