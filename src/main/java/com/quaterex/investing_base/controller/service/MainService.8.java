package com.quaterex.investing_base.controller.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.WakefulIntentService;

import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.Logger;
import com.quaterex.investing_base.controller.content_provider.DbHelper;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.InterstitialAds;
import com.quaterex.investing_base.model.entities.TechnicalData;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.requests.InstrumentCommentsRequest;
import com.quaterex.investing_base.model.responses.InstrumentCommentResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing_base.model.responses.a_stock_screener.SecondaryCriteriaResponse;
import com.quaterex.investing_base.model.responses.a_stock_screener.StockScreenerData;
import com.quaterex.investing_base.model.responses.a_stock_screener.StockScreenerResponse;
import com.quaterex.investing_base.model.responses.a_stock_screener.StockScreenerSavedScreensResponse;

import io.realm.Realm;
import io.realm.RealmResults;
import java.io.File;
import java.util.ArrayList;

/**
 * Worker service that runs API requests off the main thread and writes what it gets into the
 * result intent, the local database or Realm. Each helper reads its inputs from the request
 * intent's extras and adds outputs to the result intent.
 */
public class MainService extends WakefulIntentService {

    private ApiClient apiClient;
    private BaseInvestingApplication application;

    private void updateInterstitialAds(Intent intent, Intent result) {
        // The bottom-ad path touches neither the database nor the next-request timestamp. It only
        // returns the first ad in the result.
        if (intent.getBooleanExtra("BOTTOM_ADS", false)) {
            InterstitialAds adsDataBottom = apiClient.getInterstitialAds(true);

            if ((adsDataBottom != null) && (adsDataBottom.data != null) && (adsDataBottom.data.size() > 0) && (adsDataBottom.data.get(0) != null)) {
                result.putExtra("BOTTOM_AD_OBJECT", adsDataBottom.data.get(0));
            }
        }
        else {
            // This cleanup runs before the ads-free and timestamp check. The table and the image
            // directory are emptied even when no new request is made below.
            DbHelper myhelp = new DbHelper(getApplicationContext(), AppUtils.getDbName(getApplicationContext()));
            // Clearing previously stored interstitial ads and their images
            try {
                SQLiteDatabase db;
                db = myhelp.getWritableDatabase();
                myhelp.clearTable(db, "interstitial");
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                File directory = cw.getDir("ads_image", Context.MODE_PRIVATE);
                // File.delete only removes an empty directory. If image files are still inside,
                // this returns false and the directory stays.
                directory.delete();
            }
            catch (Exception e) {
                Logger.error("MainService", e.getMessage());
            }

            // Timestamp passed or ads-free is off -> making the request
            if ((!application.isAdsFree()) && ((application.getInterstitialNextRequestTime() - System.currentTimeMillis()) < 0)) {
                InterstitialAds adsData = apiClient.getInterstitialAds(false);

                // saving splash timeout and the delay before retrying after an error
                if (adsData != null && adsData.conf != null) {
                    // The splash timeout from the ad configuration is handed on as it is. The
                    // error-retry delay is stored on the application.
                    saveUserToken(adsData.conf.max_splash_timeout_android);
                    application.setMilisBeforeRetry(adsData.conf.milis_before_requesting_after_error);
                }
                // Handling of the response obtained
                if ((adsData != null) && (adsData.data != null) && (adsData.data.size() > 0) && (adsData.data.get(0) != null)) {
                    // delete the old data first
                    try {
                        SQLiteDatabase db;
                        db = myhelp.getWritableDatabase();
                        // The table is cleared again right before inserting, so only the rows from
                        // this response remain.
                        myhelp.clearTable(db, "interstitial");

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every ad in the list is stored, not only the first. Each row is inserted
                    // through the content provider and its image is downloaded in the same pass.
                    for (InterstitialAds.data adInfo : adsData.data) {
                        ContentValues values = new ContentValues();
                        values.put("img", adInfo.img);
                        // setting clickUrl and replacing genericCid
                        values.put("clickUrl", adInfo.clickUrl.replace("777466", application.getString(R.string.default_traker_all_sites_cid)));
                        // multiplying our date by 1000
                        values.put("date_to", (long) (Long.parseLong(adInfo.date_to)) * 1000);

                        values.put("sales_model", adInfo.sales_model);
                        values.put("impressionUrl", adInfo.impressionUrl);
                        getContentResolver().insert(InvestingContract.InterstitialDict.CONTENT_URI, values);
                        // downloading the ad
                        downloadAdImage(adInfo.img);
                    }
                    try {
                        myhelp.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Setting new request timestamp
                try {
                    // If adsData itself is null, this dereference throws a NullPointerException.
                    // The catch below turns that into the one-hour default, so a failed request
                    // still pushes the next attempt forward.
                    if (adsData.conf != null &&adsData.conf.api_data_ttl != null) {
                        //Timestamp to compare with the current one
                        application.setInterstitialNextRequestTime((long) Long.parseLong(adsData.conf.api_data_ttl) * 1000 + System.currentTimeMillis());
                    }

                }
                catch (NullPointerException | NumberFormatException e) {
                    // default value - 1 hour
                    application.setInterstitialNextRequestTime(System.currentTimeMillis() + 60 * 60 * 1000);
                }
            }
        }
    }

    private void addStockScreenerHistograms(Intent intent, Intent result) {
        String serializedCountries = intent.getStringExtra("STOCK_SCREENER_COUNTRY");
        String histogramList = intent.getStringExtra("STOCK_SCREENER_HISTOGRAM_NAMES_LIST");
        SecondaryCriteriaResponse screenerHitogramsResponse = apiClient.getStockScreenerHistograms(serializedCountries, histogramList);

        if (screenerHitogramsResponse != null) {
            // Only the first data element's screen data is returned.
            result.putExtra("STOCK_SCREENER_HISTOGRAMS_RESPONSE", screenerHitogramsResponse.data.get(0).screen_data);
        }
    }

    private void checkSavedScreenSaved(Intent intent, Intent result) {
        ArrayList prefsObjects = (ArrayList) intent.getSerializableExtra("STOCK_SCREENER_CRITERIAS_LIST");
        String screenName = intent.getStringExtra("STOCK_SCREENER_SAVE_SCREEN_NAME");
        result.putExtra("INTENT_SAVED_SCREEN_OK", apiClient.saveStockScreen(prefsObjects, screenName) != null);
    }

    private void addTopScreenHistograms(Intent intent, Intent result) {
        String serializedCountries = intent.getStringExtra("STOCK_SCREENER_TOP_SCREENS_COUNTRY");
        StockScreenerSavedScreensResponse screenerHitogramsResponse = apiClient.getTopScreens(serializedCountries);
        if (screenerHitogramsResponse != null) {
            result.putExtra("STOCK_SCREENER_HISTOGRAMS_RESPONSE", screenerHitogramsResponse.data.get(0).screen_data);
        }
    }

    private void addSavedScreenHistograms(Intent result) {
        StockScreenerSavedScreensResponse screenerHitogramsResponse = apiClient.getSavedScreens();

        if (screenerHitogramsResponse != null) {
            result.putExtra("STOCK_SCREENER_HISTOGRAMS_RESPONSE", screenerHitogramsResponse.data.get(0).screen_data);
        }
    }

    private void addStockScreenerSearch(Intent intent, Intent result) {
        ArrayList prefsObjects = (ArrayList) intent.getSerializableExtra("STOCK_SCREENER_CRITERIAS_LIST");
        String sortByItem = intent.getStringExtra("STOCK_SCREENER_CRITERIAS_ORDER");
        StockScreenerResponse screenerResponse = apiClient.searchStockScreener(prefsObjects, sortByItem);

        if (screenerResponse != null) {
            // saving global variables
            StockScreenerData pairlist = screenerResponse.data.get(0).screen_data;
            // Screener defines are reloaded only when the response lists exchanges. The country id
            // must be a numeric string, or parseInt throws.
            if (pairlist.primaryFilters.exchanges != null && pairlist.primaryFilters.exchanges.size() > 0) {
                RealmInitManager.initStockScreenerDefines(pairlist, application.getLanguageId(), Integer.parseInt(pairlist.primaryFilters.countries.forCountry));
            }

            result.putExtra("STOCK_SCREENER_SEARCH_RESPONSE", screenerResponse.data.get(0).screen_data);
        }
    }

    private void initStockScreenerDefaults() {
        StockScreenerResponse screenerResponse = apiClient.getStockScreenerDefines();

        if (screenerResponse != null) {
            // saving global variables
            StockScreenerData pairlist = screenerResponse.data.get(0).screen_data;
            // The default country must be a numeric string, or parseInt throws before the defines
            // are saved.
            application.setStockScreenerDefaultCountry(Integer.parseInt(pairlist.primaryFilters.countries.defaultCountryID));
            RealmInitManager.initStockScreenerDefines(pairlist, application.getLanguageId());
        }
    }

    private void addTechnicalData(Intent intent, Intent result) {

        int screenId = ScreenType.INSTRUMENTS_TECHNICAL.getScreenId();
        // A request without an instrument id sends -1 to the API.
        long intrument_id = intent.getLongExtra("INTENT_INSTRUMENT_ID", -1);

        ScreenDataResponse tech_data = apiClient.getScreenData(intrument_id, screenId);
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

    private void addEarningsData(Intent intent, Intent result) {
        long instrument_id = intent.getExtras().getLong("INTENT_INSTRUMENT_ID");
        String dataStamp = intent.getExtras().getString("INTENT_DATASTAMP_STR");
        boolean more = intent.getBooleanExtra("GET_MORE_EARNINGS", false);

        ScreenDataResponse earnings_data = apiClient.getEarnings(instrument_id, dataStamp);

        // Realm is filled only on the first page, when no datastamp is sent. A paged request falls
        // through, and the no-data flag is set only when the caller is not asking for more.
        if (earnings_data != null && earnings_data.data != null &&
                earnings_data.data.get(0).screen_data != null && dataStamp == null) {
            RealmInitManager.initEarningScreen(earnings_data.data.get(0).screen_data, instrument_id, false);
        }
        else if (!more) {
            result.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
        }

        // When more is requested, MORE_LIST is always put, as an empty list if the response has no
        // history. HAS_MORE_HISTORY is set only when history came back.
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

    private boolean addCommentsData(Intent intent, Intent result) {
        boolean isOK = false;
        long entityId = intent.getLongExtra("INTENT_INSTRUMENT_ID", -1);
        String dataStamp = intent.getStringExtra("comment_from_id");
        boolean navigation = intent.getBooleanExtra("comment_navigation", false);
        int commentType = intent.getIntExtra("comments_type", -1);
        boolean isPreview = intent.getBooleanExtra("INTENT_IS_COMMENTS_PREVIEW", false);

        int screenId = intent.getIntExtra(IntentKeys.ENTITY_SCREEN_ID, -1);

        InstrumentCommentsRequest paramsToRequest = new InstrumentCommentsRequest(commentType);
        paramsToRequest.setGetCommentsRequest(String.valueOf(entityId), dataStamp, navigation);


        InstrumentCommentResponse comments_list = apiClient.getComments(paramsToRequest, screenId);

        // Either check is enough to take this branch. Both paths read comments from the first data
        // element.
        if (hasValidCommentData(comments_list) || comments_list != null && comments_list.data != null &&
                comments_list.data.get(0).screen_data != null) {
            result.putParcelableArrayListExtra("COMMENTS_DATA",
                    (ArrayList) comments_list.data.get(0).screen_data.comments.data);
            result.putExtra("INTENT_IS_COMMENTS_PREVIEW", isPreview);

            isOK = true;
        }

        // True only when comments were added to the result.
        return isOK;
    }

    private boolean addArticlesData(Intent intent, Intent result) {
        boolean isOK = true;

        long itemId = intent.getLongExtra("INTENT_INSTRUMENT_ID", -1);
        int pageNum = intent.getIntExtra("INTENT_PAGE_NUMBER", 0);

        ScreenDataResponse articles_data = apiClient.getInstrumentAnalysis(itemId, pageNum);

        if (articles_data != null && articles_data.data != null && articles_data.data.get(0) != null &&
                articles_data.data.get(0).screen_data != null) {
            // The page number is written back only when the server gives a next page. Otherwise
            // the result carries no INTENT_PAGE_NUMBER.
            if (articles_data.data.get(0).screen_data.next_page != null) {
                result.putExtra("INTENT_PAGE_NUMBER", articles_data.data.get(0).screen_data.next_page);
            }
//          OB
            if (articles_data.data.get(0).screen_data.ob != null) {
                // This is true only for a case-insensitive "yes". Any other non-null value puts
                // false.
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

    private boolean addNewsData(Intent intent, Intent result) {
        boolean isOK = true;

        long itemId = intent.getLongExtra("INTENT_INSTRUMENT_ID", -1);
        int pageNum = intent.getIntExtra("INTENT_PAGE_NUMBER", 0);

        ScreenDataResponse articles_data = apiClient.getInstrumentNews(itemId, pageNum);

        if (articles_data != null && articles_data.data != null && articles_data.data.get(0) != null &&
                articles_data.data.get(0).screen_data != null) {
            // As with analysis, the next page is returned only when the server sends one.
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


    private boolean addEconomicHistoricalData(Intent intent, Intent result) {
        boolean isOK = false;

        long eventId = intent.getLongExtra("economic_event_id", -1);
        // A missing timestamp is sent as 0.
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


    private boolean addEconomicCalendarData(Intent intent, Intent result) {

        boolean isOK = false;
        String countryID = null;
        Cursor cur = null;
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
                // The country id is looked up locally by event id. The cursor is closed in finally
                // even if the query or the read throws.
                cur = getContentResolver().query(
                        InvestingContract.CalenderAttrDict.CONTENT_URI,
                        new String[] {
                                "event_country_ID"
                        },
                        "event_attr_ID=?",
                        new String[] {
                                String.valueOf(eventId)
                        }, null);

                // With no matching row, ECONOMIC_CALENDAR_COUNTRY_ID is left out of the result.
                if (cur.moveToFirst()) {
                    countryID = cur.getString(cur.getColumnIndex("event_country_ID"));
                    result.putExtra("ECONOMIC_CALENDAR_COUNTRY_ID", countryID);
                }
            }

            finally {
                if (cur != null) {
                    cur.close();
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
                    size = 3;
                }
                ArrayList<String> newsNeedToBeAdded = new ArrayList<>();
                // Checking the absence in Realm's Db
                for (int i = 0; i < size; i++) {
                    boolean flagNeedToAdd = true;
                    // This is a linear scan of every stored news item for each id, so the cost
                    // grows with the size of the Realm table.
                    for (RealmNews realmNew : realmNews) {
                        // The id string is parsed to a number before the comparison. A value that
                        // is not numeric throws NumberFormatException out of this method, and
                        // Realm is still closed.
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
                    loadArticles(newsNeedToBeAdded, analysisNeedToBeAdded, application.getLanguageId(), null);
                }
            }
            finally {
                if (realm != null) {
                    realm.close();
                }
            }
            // Success depends only on the event response being non-null. A missing country id or
            // no new articles does not change it.
            isOK = true;
        }

        return isOK;
    }

}
