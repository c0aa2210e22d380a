package com.quaterex.investing_base.controller.service;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import com.quaterex.investing.controller.PortfolioWidgetProvider;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.Logger;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.EntitiesList;
import com.quaterex.investing_base.model.entities.Pairs_attr;
import com.quaterex.investing_base.model.entities.Pairs_data;
import com.quaterex.investing_base.model.entities.PortfolioQuotes;
import com.quaterex.investing_base.model.entities.Portfolios;
import com.quaterex.investing_base.model.entities.Positions;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.requests.ArticlesRequest;
import com.quaterex.investing_base.model.requests.RegisterUserRequestIfUdidChanged;
import com.quaterex.investing_base.model.responses.CryptoMergeResponse;
import com.quaterex.investing_base.model.responses.GetArticlesResponse;
import com.quaterex.investing_base.model.responses.GetInstrumentsResponse;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Background work that syncs portfolios, positions, instruments, articles and screen quotes from
 * ApiClient into the content provider and Realm.
 */
public class MainService extends WakefulIntentService {

    private ApiClient apiClient;

    private BaseInvestingApplication application;

    /**
     * Every position row is deleted, not just this portfolio's, and then the positions of
     * portfolioId are inserted. Null positions are skipped.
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

        // The check is on the raw list size, so if every position is null, an empty array is still
        // bulk-inserted.
        if (positionsList.size() > 0) {
            getContentResolver().bulkInsert(InvestingContract.PositionsDict.CONTENT_URI,
                    toContentValuesArray2(contentValues));
        }

        getContentResolver().update(InvestingContract.PortfoliosDict.CONTENT_URI,
                portfoliosResponse.data.get(0).screen_data.toContentValues(),
                "_id = ?",
                new String[] {portfolioId});

        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", now).apply();
    }

    /**
     * With deleteOldEntries, every portfolio quote row is cleared and rebuilt from pairs_data.
     * Without it, only the portfolio rows are replaced and existing quote rows are kept.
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

                // Only the first element of portfolioSums is used, and get(0) is called whenever
                // the list is non-null, so an empty list throws here. A null or missing sums entry
                // gives a row that holds only the fields put below.
                if (portfolio.portfolioSums != null && portfolio.portfolioSums.get(0) != null) {
                    cv = portfolio.portfolioSums.get(0).toContentValues();
                } else {
                    cv = new ContentValues();
                }

                cv.put("_id", Long.valueOf(portfolio.portfolio_id));
                cv.put("name", portfolio.portfolio_name);
                cv.put("TYPE", portfolio.portfolioType);
                // portfolio_order counts only non-null portfolios, so the stored order has no gaps
                // even when the response holds null entries.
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

        // All deletes and inserts go in one applyBatch call in list order, so the deletes run
        // before the inserts that refill the same tables.
        getContentResolver().applyBatch("com.quaterex.investingCN.provider", quotesListinsert);

        // Only if a widget portfolio is set, then we've got a widget update on our hands
        if (application.getWidgetPortfolioId() != null) {
            // Set the selected portfolio to 1, effectively marking that portfolio to be shown in the widget
            ContentValues cv = new ContentValues();
            cv.put("widget_selected_item", Integer.valueOf(1));
            getContentResolver().update(InvestingContract.PortfoliosDict.CONTENT_URI, cv, "_id=?", new String[] {
                    application.getWidgetPortfolioId() });
        }

        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", now).apply();
    }

    private void updatePortfolioQuotes(ScreenDataResponse portfolioQuotesResponse, String portfolioId) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long now = System.currentTimeMillis();

        // Delete all the quotes in this portfolio that were updated BEFORE this moment of time
        ContentProviderOperation operation = ContentProviderOperation.newDelete(InvestingContract.PortfolioQuotesDict.CONTENT_URI).withSelection(
                "portfolio_id = ? AND last_update_timestamp < ?", new String[] { portfolioId, String.valueOf(now) }).build();
        operations.add(operation);

        // construct updated quotes for a specific portfolio
        int pairOrder = 0;
        // pairOrder is incremented twice for each non-null pair and once for a null entry, so
        // stored quote_order values grow by two per kept pair: three kept pairs get 0, 2 and 4.
        // Readers should only rely on their relative order.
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

        // A failed batch is only printed, so the widget broadcast and the last-updated pref still
        // run even when the quotes were not stored.
        try {
            getContentResolver().applyBatch("com.quaterex.investingCN.provider", operations);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only if a widget is set, then we've got a widget update on our hands
        if (application.getWidgetId() != null) {
            // Build intent to update the widget
            Intent updateIntent = new Intent(this, PortfolioWidgetProvider.class);
            updateIntent.setAction(getApplicationContext().getPackageName() + ".WIDGET_ACTION_UPDATE");
            updateIntent.putExtra("WIDGET_INTENT_APP_IS_LOGGED_IN", application.isLoggedIn());
            updateIntent.putExtra("WIDGET_INTENT_APP_IS_DARK_THEME", application.isDarkTheme());
            updateIntent.putExtra("WIDGET_INTENT_APP_IS_RTL", application.isRtl());
            updateIntent.putExtra("WIDGET_ID_KEY", application.getWidgetId());
            getApplicationContext().sendBroadcast(updateIntent);
        }

        application.putPrefLong("CONST_PORTFOLIO_QUOTES_SCREEN_PREF_LAST_UPDATED", now);
    }

    /**
     * data.get(0) throws on an empty data list instead of returning false. Only the first element
     * is checked.
     */
    private boolean isPortfolioResponseValid(GetPortfoliosResponse portfoliosResponse) {

        return portfoliosResponse != null && portfoliosResponse.data != null && portfoliosResponse.data.get(0) != null
                && portfoliosResponse.data.get(0).screen_data != null;
    }

    /**
     * News and analysis IDs go in one request with one entry per non-empty type. If both lists are
     * empty, no request is made.
     */
    private void loadArticles(ArrayList<String> newsIDs, ArrayList<String> analysisIDs, int psid, String defLang) {

        ArrayList<ArticlesRequest> requestObjectsList = new ArrayList<>();
        GetArticlesResponse response = null;
        ArticlesRequest requestObject;
        GetArticlesResponse.GetArticlesData articles = null;

        if (!newsIDs.isEmpty()) {
            requestObject = new ArticlesRequest();
            requestObject.mmt_id = EntitiesTypesEnum.NEWS.getServerCode();
            requestObject.itemsIds = newsIDs;
            requestObjectsList.add(requestObject);
        }

        if (!analysisIDs.isEmpty()) {
            requestObject = new ArticlesRequest();
            requestObject.mmt_id = EntitiesTypesEnum.ANALYSIS.getServerCode();
            requestObject.itemsIds = analysisIDs;
            requestObjectsList.add(requestObject);
        }

        try {
            if (!requestObjectsList.isEmpty()) {
                response = apiClient.getArticles(requestObjectsList, psid, defLang);
                // If the response or its first element is null, articles stays null and the next
                // line throws. The catch below logs it and saves nothing.
                if (response != null && response.data != null && response.data.get(0) != null) {
                    articles = response.data.get(0);
                }
                if (null != articles.screen_data.news && articles.screen_data.news.size() > 0) {
                    RealmInitManager.initEconomicOverviewNews(articles.screen_data.news);
                }
                if (null != articles.screen_data.analysis && articles.screen_data.analysis.size() > 0) {
                    // An analysis item that comes back with article_ID 0 takes the first requested
                    // analysis ID. This assumes that item answers the first request.
                    if (articles.screen_data.analysis.get(0).article_ID == 0) {
                        articles.screen_data.analysis.get(0).article_ID = Long.parseLong(analysisIDs.get(0));
                    }
                    RealmInitManager.initEconomicOverviewAnalysis(articles.screen_data.analysis);
                }
            }

        } catch (Exception e) {
            Logger.error("EDEN","MainService Exception");
        }

    }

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
     * Returns at the first dropdown pair whose siblings insert reports a count: true for more than
     * one row, false for exactly one. A count of zero moves on to the next pair. Later pairs'
     * siblings are then not inserted.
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
     * Returns true only if the provider reports at least one inserted instrument row.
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
     * A delete with a null selection removes every row of each given URI.
     */
    private void addDeleteOperations(ArrayList<ContentProviderOperation> cpos, Uri... uris) {
        for (Uri uri : uris) {
            ContentProviderOperation operation = ContentProviderOperation.newDelete(uri).withSelection(null, null)
                    .build();
            cpos.add(operation);
        }
    }

    private boolean instrumentExists(long pairId) {
        Cursor cursor = null;
        try {
            // The projection is the constant "1", so only the row count matters here.
            cursor = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, new String[] { "1" },
                    "_id = ?", new String[] { String.valueOf(pairId) }, null);

            // Assumes query never returns null; a null cursor would throw here before finally
            // runs.
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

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

    private HashMap<String, List<CharSequence>> getPortfolioQuotesIds(ArrayList<String> newPortfolioIds) {
        HashMap<String, List<CharSequence>> quotesHashMap = new HashMap<>();

        Realm realm = Realm.getDefaultInstance();
        try {
            for (String portfolioId : newPortfolioIds) {
                // portfolioId must be numeric, or parseLong throws. IDs with no Realm item are
                // left out of the map rather than mapped to an empty list.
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

    private ContentValues[] toContentValuesArray2 (ArrayList<ContentValues> quotesPairs) {
        ContentValues[] result = new ContentValues[quotesPairs.size()];
        int i = 0;
        for (ContentValues contentValues : quotesPairs) {
            result[i] = contentValues;
            i++;
        }

        return result;
    }

    /**
     * A merge answered with move_wl_data "failed" (ignoring case) keeps the token for a later
     * retry. Any other answer, including null, registers the user and clears the token.
     */
    private void registerUserIfUdidChanged(){
        String userToken = application.getCryptoMergeToken();
        if (!TextUtils.isEmpty(userToken)) {
            CryptoMergeResponse cryptoMergeResponse = apiClient.mergeCrypto(userToken);
            if (cryptoMergeResponse != null && cryptoMergeResponse.data != null && cryptoMergeResponse.data.user_data != null && cryptoMergeResponse.data.user_data.move_wl_data != null && cryptoMergeResponse.data.user_data.move_wl_data.equalsIgnoreCase("failed")) {
                application.setCryptoMergeToken(userToken);
            } else {
                RegisterUserRequestIfUdidChanged registerUserRequestIfUdidChanged = new RegisterUserRequestIfUdidChanged(application);
                apiClient.registerUserIfUdidChanged(registerUserRequestIfUdidChanged);
                application.setCryptoMergeToken(null);
            }
        }
    }

    public void saveUserToken(String userToken){
        if (userToken != null){
            application.setUserToken(userToken);
        }
    }


    /**
     * Instruments are stored in both the content provider and Realm. Each Realm record is matched
     * back to its screen pair by the string form of pair_ID, so keys in hashMapPairs must use that
     * same form.
     */
    private void loadQuotePairs(LinkedHashMap<String, Pairs_data> hashMapPairs) {
        if (hashMapPairs.size() > 0) {
            GetInstrumentsResponse response2 = apiClient.getInstruments(hashMapPairs.keySet());
            if (response2 != null && response2.data != null && response2.data.pairs_attr != null) {
                ContentValues[] contentValues = response2.data.pairs_attr.toContentValuesArray();
                getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, contentValues);

                for (Pairs_attr pair : response2.data.pairs_attr) {
                    RealmInitManager.initQuotePairData(hashMapPairs.get("" + pair.pair_ID), pair, null, null, application);
                    if (pair.pair_innerpage_header_subtext_is_dropdown) {
                        getContentResolver().bulkInsert(InvestingContract.SiblingsDict.CONTENT_URI, pair.getSiblings());
                    }
                }
            }
        }
    }

    /**
     * The content provider is checked first and Realm only if no row is found. pairID must parse
     * as an int for the Realm lookup.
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

    private void loadScreenData(Intent in, Intent intent) {
        // countryId stays -1 for screens other than stocks and ETFs. It is still sent with the
        // request and in the reply intent.
        int countryId = -1;
        int screenId;
        ScreenDataResponse response;
        // get screen id from intent
        screenId = in.getIntExtra(IntentKeys.SCREEN_ID, -1);
        if (screenId == ScreenType.MARKETS_STOCKS.getScreenId()) {
            countryId = application.getStocksCountryId();
        } else if (screenId == ScreenType.MARKETS_ETFS.getScreenId()) {
            countryId = application.getEtfsCountryId();

        }
        boolean screenDataGetAttrs = in.getBooleanExtra("INTENT_GET_SCREEN_BRING_ATTRS", false);

        intent.putExtra("INTENT_COUNTRY_ID", countryId);
        intent.putExtra("TAG_SCREEN_ID", screenId);

        // Screen ids of zero or below make no request, and the reply intent then carries neither
        // data nor the no-data flag.
        if (screenId > 0) {
            // execute request
            response = apiClient.getScreenData(screenId, countryId, screenDataGetAttrs);

            if (response != null && response.data != null && response.data.get(0) != null
                    && response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_data != null) {

                long now = System.currentTimeMillis();

                // Instrument attributes are loaded before Realm is filled, so the quote components
                // can find their pair data.
                loadQuotePairs(buildPairsMap((List) response.data.get(0).screen_data.pairs_data));

                // save data to realm
                if (screenId == ScreenType.MARKETS_STOCKS.getScreenId()) { // Only the stocks screen uses the category mapping, so it uses a different RealmInitManager method

                    // save sub sections to DB
                    RealmInitManager.initMarketSectionQuotes(response.data.get(0).screen_data.pairs_data,
                            response.data.get(0).screen_data.pairs_data_category_mapping, screenId, application.getLanguageId(), getApplicationContext(), true, "", application.getStocksCountryId());
                } else {
                    RealmInitManager.initQuoteComponents(response.data.get(0).screen_data.pairs_data, screenId, application.getLanguageId(), this);
                }

                try {
                    // Only the first tradenow entry is broadcast. An empty list throws inside the
                    // try and is ignored.
                    if (response.data.get(0).screen_data.tradenow != null) {
                        TradeNow tradeNowData = response.data.get(0).screen_data.tradenow.get(0);
                        Intent tradeNowIntent = new Intent("TRADE_NOW_DATA");
                        tradeNowIntent.putExtra("TRADE_NOW_DATA", tradeNowData);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(tradeNowIntent);
                    }
                } catch (Exception e) {
                }

                // Logs how many milliseconds the save steps took.
                Logger.debug("MainService", "" + (System.currentTimeMillis() - now));
            } else {
                intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
            }

        }
    }

}
