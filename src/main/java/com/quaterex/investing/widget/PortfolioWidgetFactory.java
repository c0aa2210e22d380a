/*
 * Supplies the rows of a home-screen portfolio widget list through Android's RemoteViewsFactory.
 * The constructor and onDataSetChanged both run loadPortfolio and then broadcastStatus while
 * holding the class monitor. loadPortfolio picks a portfolio from Realm, loadQuotes fetches its
 * quotes in the portfolio's own order, and buildItems turns up to eight of them into two parallel
 * static lists: display rows, and details for the tap intent. broadcastStatus tells WidgetProvider
 * whether any data exists and appends a null marker row when more than eight quotes exist.
 * getCount and getViewAt read the same static lists under that monitor and render quote rows or
 * one show-more row.
 */
package com.quaterex.investing.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import android.support.v4.app.WakefulIntentService;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.MetaDataLoadingType;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.WidgetPortfolioScreensEnum;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investingCN.R;

import timber.log.Timber;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortfolioWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Static, so every factory instance shares these lists. Reads and writes go through the
     * PortfolioWidgetFactory.class monitor, which exceedsDisplayLimit also holds because it is a
     * static synchronized method. Index i of quoteItems and index i of detailItems describe the
     * same quote, and buildInstrumentBundle relies on that pairing.
     */
    private static ArrayList<QuoteItem> quoteItems = new ArrayList<>();
    private static ArrayList<QuoteItem> detailItems = new ArrayList<>();

    private Context mContext;

    /**
     * Unordered Realm result of the last quote query. loadQuotes compares its size with the
     * portfolio's id count to decide whether a refresh is needed.
     */
    protected RealmResults<QuoteComponent> quoteResults;
    private boolean isLoggedIn = false;
    private String showMoreText = null;
    private MetaDataHelper metaDataHelper;
    private boolean hasMoreItems = false;


    /**
     * Quotes of the current portfolio in the portfolio's order. loadQuotes replaces this list only
     * when a portfolio is found, so otherwise buildItems rebuilds from the previous list.
     */
    protected RealmList<QuoteComponent> quoteComponents = new RealmList<>();

    /**
     * Loads data under the class monitor so that getCount never sees a half-built list.
     * metaDataHelper is assigned after loading; only getViewAt uses it.
     */
    public PortfolioWidgetFactory(Context context) {
        mContext = context;
        isLoggedIn = RemoteFetchService.isLoggedIn;
        synchronized (PortfolioWidgetFactory.class) {
            loadPortfolio();
            broadcastStatus();
        }
        metaDataHelper = MetaDataHelper.getInstance(context, MetaDataLoadingType.TERMS);
    }

    /**
     * Rebuilds both static lists from quoteComponents, keeping at most eight quotes. For example,
     * 12 quotes set hasMoreItems and build 8 rows, while 5 quotes build 5 rows. hasMoreItems is
     * read later by broadcastStatus.
     */
    private void buildItems() {
        quoteItems.clear();
        detailItems.clear();

        hasMoreItems = quoteComponents != null && quoteComponents.size() > 8;

        try {
            if (quoteComponents != null) {
                for (int i = 0; i < (hasMoreItems ? 8 : quoteComponents.size()); i++) {
                    QuoteComponent curData = quoteComponents.get(i);

                    // Display row. The timestamp is stored in seconds and becomes a millisecond
                    // string, so 1500 becomes "1500000", which getViewAt parses back with
                    // Long.valueOf. The clock flag becomes "1" or "0", and the CFD flag becomes
                    // "true" or "false".
                    QuoteItem curQuote = new QuoteItem(curData.getPair_table_row_main_text(), curData.getPair_table_row_main_subtext(), curData.getLast_timestamp() * 1000L + "",
                            curData.getLast(), mContext.getString(R.string.quote_change_value, curData.getChange(), curData.getChange_precent()), curData.isExchange_is_open() ? "1" : "0", curData.getTechnical_summary_text(), curData.getBond_price_range(), "", "", "", curData.is_cfd() + "", curData.getPair_change_color(), curData.getPair_table_row_main_subtext());
                    // Detail record for the tap intent. The exchange flag here becomes "true" or
                    // "false" rather than "1"/"0", and the bond flag is true only when the pair
                    // type code is exactly "bond", with null counting as false.
                    QuoteItem detailQuote = new QuoteItem(curData.getId() + "", InstrumentScreensEnum.OVERVIEW.getServerCode(), curData.getChange_precent(), curData.getChange(),
                            curData.getExtended_change(), curData.getExtended_change_percent(),
                            curData.getExtended_hours_show_data(), curData.getExtended_localized_last_step_arrow(),
                            curData.getExtended_price(), curData.getExtended_shown_datetime(), curData.getChart_default_timeframe(),
                            curData.getLast(), curData.getLocalized_last_step_arrow(), curData.getCurrency_in(),
                            curData.isExchange_is_open() + "", (curData.getLast_timestamp() * 1000L) + "", curData.getPair_innerpage_header_text(),
                            curData.getPair_change_color(), false, curData.getLocalized_last_step_arrow(), curData.getPair_name(),
                            curData.getExtended_change_color(), curData.getExchange_flag_ci(), curData.getSearch_main_subtext(),
                            curData.getInternal_pair_type_code() != null ? curData.getInternal_pair_type_code().equals("bond") : false,
                            curData.getRf_reporting_currency(), curData.getExtended_shown_unixtime());

                    quoteItems.add(curQuote);
                    detailItems.add(detailQuote);
                }
            }
        } catch (Exception e) {
            // Clearing both lists on any failure keeps them the same length, so a partial build
            // never leaves rows without matching details.
            quoteItems.clear();
            detailItems.clear();
            e.printStackTrace();
        }
    }

    /**
     * Picks the portfolio to show. A logged-out user gets the local portfolio, which is created in
     * a transaction if absent, with the local portfolio screen id as its key. A logged-in user
     * gets the portfolio flagged for the widget, or else the one whose id is stored in
     * preferences. The Realm instance is closed by try-with-resources, and any exception goes to
     * Crashlytics.
     */
    private void loadPortfolio() {
        try (Realm realm = Realm.getDefaultInstance()) {
            isLoggedIn = RemoteFetchService.isLoggedIn;
            RealmPortfolioItem portfolioItem = null;
            if (!isLoggedIn) {
                portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
                if (portfolioItem == null) {
                    realm.beginTransaction();
                    portfolioItem = realm.createObject(RealmPortfolioItem.class, ScreenType.PORTFOLIO_LOCAL.getScreenId());
                    portfolioItem.setLocal(true);
                    portfolioItem.setQuotesIds(null);
                    realm.commitTransaction();
                }
            } else {
                portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
                if (portfolioItem == null) {
                    String id = ((InvestingApplication) mContext.getApplicationContext()).getPrefString(R.string.portfolio_id, "");
                    try {
                        // An empty or non-numeric stored id throws NumberFormatException, which is
                        // caught, so portfolioItem stays null and loadQuotes falls back to
                        // findWidgetPortfolio.
                        portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(id)).findFirst();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            loadQuotes(portfolioItem, realm);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Tells WidgetProvider whether the list is empty or finished loading. This must run after
     * loadPortfolio, because the marker it appends depends on the hasMoreItems value just set by
     * buildItems.
     */
    private void broadcastStatus() {
        if (quoteItems.size() == 0) {
            Intent intent = new Intent(mContext, WidgetProvider.class);
            intent.setAction("com.quaterex.investingCN.WIDGET_ACTION_NO_DATA");
            mContext.sendBroadcast(intent);
        } else {

            if (hasMoreItems) {
                // The null entry stands for the show-more row. With 12 quotes the list holds 8
                // rows plus this null, so getCount returns 9 and getViewAt renders position 8 as
                // the show-more row.
                quoteItems.add(null);
            }

            // Reset so that a later broadcast cannot append a second marker unless buildItems sets
            // the flag again.
            hasMoreItems = false;

            Intent intent = new Intent(mContext, WidgetProvider.class);
            intent.setAction("com.quaterex.investingCN.WIDGET_ACTION_FINISHED_LOADING");
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        synchronized (PortfolioWidgetFactory.class) {
            return quoteItems.size();
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        return new RemoteViews(mContext.getPackageName(), R.layout.widget_loading_layout);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Renders one row. The cases are: an empty list broadcasts no-data and returns the loading
     * view; a position past the end returns the loading view; position 8 or later, when more than
     * eight entries exist, returns the themed show-more row; anything else returns a quote row
     * built from quoteItems[position].
     */
    @Override
    public RemoteViews getViewAt(int position) {

        try {
            // Fetched outside the monitor on every call. If the lookup fails, showMoreText keeps
            // its previous value, which is null before the first success.
            showMoreText = metaDataHelper.getTerm(R.string.show_more);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        synchronized (PortfolioWidgetFactory.class) {
        if (quoteItems.size() == 0) {
            Intent intent = new Intent(mContext, WidgetProvider.class);
            intent.setAction("com.quaterex.investingCN.WIDGET_ACTION_NO_DATA");
            mContext.sendBroadcast(intent);
            return getLoadingView();
        } else if (position >= quoteItems.size()) {
            return getLoadingView();
        } else if (quoteItems.size() > 8 && position >= 8) {
            RemoteViews view =
                    new RemoteViews(mContext.getPackageName(), RemoteFetchService.isDarkTheme ?
                            R.layout.widget_load_more_dark :
                            R.layout.widget_load_more_light);

            // The show-more row opens the portfolio screen through SplashSplitter. As a fill-in
            // intent, it is merged into the pending intent template that the widget host sets for
            // the list.
            Intent fillInIntent = new Intent(mContext, SplashSplitter.class);
            fillInIntent.setAction("WIDGET_ACTION_OPEN_PORTFOLIO");
            fillInIntent.putExtra("FROM_WIDGET_KEY", true);
            fillInIntent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.PORTFOLIO.getCode());

            view.setTextViewText(R.id.widget_load_more, showMoreText);
            view.setOnClickFillInIntent(R.id.widget_load_more, fillInIntent);
            return view;
        } else {

            RemoteViews view =
                    new RemoteViews(mContext.getPackageName(), getItemLayout());

            QuoteItem curQuote;
            if (quoteItems != null && quoteItems.size() > position) {
                curQuote = quoteItems.get(position);
            } else {
                Crashlytics.log("data size wrong " + position);
                return view;
            }

            if (curQuote != null) {
                view.setTextViewText(R.id.instrumentName, curQuote.instrumentName);
                // The CFD badge is hidden when the flag is null, "0" or "false"; buildItems always
                // produces "true" or "false".
                if (curQuote.cfdFlag == null || curQuote.cfdFlag.equals("0") || curQuote.cfdFlag.equals("false")) {
                    view.setViewVisibility(R.id.instrumentCFD, View.GONE);
                } else {
                    view.setImageViewResource(R.id.instrumentCFD, R.drawable.icn_cfd);
                }
                if (curQuote.clockOpen == null || curQuote.clockOpen.equals("0")) {
                    view.setImageViewResource(R.id.clockIcon, RemoteFetchService.isDarkTheme ? R.drawable.icn_clock_closed_dark : R.drawable.icn_clock_closed);

                } else {
                    view.setImageViewResource(R.id.clockIcon, RemoteFetchService.isDarkTheme ? R.drawable.icn_clock_open_dark : R.drawable.icn_clock_open);
                }

                // timestampText holds milliseconds as a decimal string (see buildItems). A
                // non-numeric value would throw NumberFormatException here.
                view.setTextViewText(R.id.instrumentTime, AppUtils.formatDate(Long.valueOf(curQuote.timestampText)));
                view.setTextViewText(R.id.instrumentType, curQuote.instrumentType);
                view.setTextViewText(R.id.quotLastValue, curQuote.lastText);
                view.setTextViewText(R.id.quotChangeValue, curQuote.changeText);
                try {
                    // Color.parseColor throws on an unrecognised color string. In that case the
                    // row keeps the layout's default text color, and the color, name and id are
                    // attached to the Crashlytics report.
                    view.setTextColor(R.id.quotChangeValue, Color.parseColor(curQuote.changeColor));
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.setString("curQuote.changeColor", curQuote.changeColor);
                    Crashlytics.setString("curQuote.instrumentName", curQuote.instrumentName);
                    Crashlytics.setString("curQuote.instrumentId", curQuote.instrumentId);
                    Crashlytics.logException(e);
                }

                Intent fillInIntent = new Intent(mContext, SplashSplitter.class);
                fillInIntent.setAction("WIDGET_ACTION_OPEN_INSTRUMENT");
                fillInIntent.putExtra("FROM_WIDGET_KEY", true);
                // The bundle is built from detailItems at the same position, relying on the
                // parallel-list rule.
                Bundle extras = buildInstrumentBundle(position);
                fillInIntent.putExtra("WIDGET_INTENT_INSTRUMENT_BUNDLE", extras);
                fillInIntent.putExtra("WIDGET_ACTION", WidgetPortfolioScreensEnum.INSTRUMENT.getCode());
                view.setOnClickFillInIntent(R.id.mainInfo, fillInIntent);
            }


            return view;
        }
        }
    }

    /**
     * Reloads on a worker thread and blocks until it finishes, so the host's following getCount
     * and getViewAt calls see the new lists. If join is interrupted, this returns while the reload
     * may still be running.
     */
    @Override
    public void onDataSetChanged() {
        Timber.tag("WIDGET").d("onDataSetChanged");

        {// reload on a separate thread and wait for it to finish
            Thread t = new Thread() {
                @Override
                public void run() {
                    Timber.tag("WIDGET").d("refreshing list");
                    synchronized (PortfolioWidgetFactory.class) {
                        loadPortfolio();
                        broadcastStatus();
                    }
                }
            };

            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds an OR query of componentId equality tests, one per portfolio id, then restores the
     * portfolio's order through a map. For ids [7, 3, 9] the query is componentId==7 OR ==3 OR
     * ==9. If the results come back as 3, 9, 7, the map reorders them to 7, 3, 9. If only two are
     * stored, the 3-versus-2 size mismatch requests a refresh.
     */
    private void loadQuotes(RealmPortfolioItem portfolioItem, Realm realm) {

        if (portfolioItem == null) {
            portfolioItem = findWidgetPortfolio(realm);
        }
        if (portfolioItem != null) {
            quoteComponents = new RealmList<>();
            Map<Long, QuoteComponent> quotesMap = new HashMap<>();
            List<Long> sortedQuotesIdsList = new ArrayList<>();

            RealmQuery<QuoteComponent> quotesQuery = realm.where(QuoteComponent.class);

            // With no ids, quoteComponents stays the empty list created above, so buildItems
            // yields no rows and broadcastStatus reports no data.
            if (portfolioItem.getQuotesIds().size() > 0) {
                int i = 0;
                for (long id : portfolioItem.getQuotesIds()) {
                    if (i > 0) {
                        quotesQuery = quotesQuery.or();
                    }
                    quotesQuery = quotesQuery.equalTo("componentId", id);
                    sortedQuotesIdsList.add(id);
                    i++;
                }
                quoteResults = quotesQuery.findAll();

                for (QuoteComponent quote : quoteResults) {
                    quotesMap.put(quote.getComponentId(), quote);
                }

                // keep the portfolio's own order of quotes
                for (int j = 0; j < sortedQuotesIdsList.size(); j++) {
                    // An id with no stored quote is skipped here.
                    QuoteComponent quote = quotesMap.get(sortedQuotesIdsList.get(j));
                    if (quote != null) {
                        quoteComponents.add(quote);
                    }
                }

                if (portfolioItem.getQuotesIds().size() != quoteResults.size()) {
                    requestQuotesRefresh(portfolioItem);
                }
            }
        }
        buildItems();
    }

    /**
     * Static synchronized, so it locks the same class monitor as the loading code. With the null
     * marker present, 8 rows plus the marker give a size of 9, which returns true.
     */
    public static synchronized boolean exceedsDisplayLimit() {
        return quoteItems.size() > 8;
    }

    /**
     * Asks a background service for missing quotes. Local portfolios use the local action with no
     * id; other portfolios pass their id. Sending wakeful work keeps the device awake until the
     * service handles the intent.
     */
    private void requestQuotesRefresh(RealmPortfolioItem portfolioItem) {
        Intent getQuotes;
        if (portfolioItem.isLocal()) {
            getQuotes = new Intent("com.quaterex.investing.ACTION_GET_LOCAL_PORTFOLIO_QUOTES");
        } else {
            getQuotes = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
            getQuotes.putExtra("portfolio_id", portfolioItem.getId());
        }
        WakefulIntentService.sendWakefulWork(mContext, getQuotes);
    }

    /**
     * Takes the first non-local portfolio. It is flagged for the widget unless its type is
     * holdings, so a later logged-in load can find it directly by the flag. The transaction is
     * opened and committed even when no flag changes.
     */
    private RealmPortfolioItem findWidgetPortfolio(Realm realm) {

        RealmPortfolioItem widgetPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isLocal", false).findFirst();

        if (widgetPortfolio != null) {
            realm.beginTransaction();
            if (!PortfolioTypesEnum.HOLDINGS.toString().equals(widgetPortfolio.getType())) {
                widgetPortfolio.setWidgetPortfolio(true);
            }

            realm.commitTransaction();
        }

        return widgetPortfolio;
    }

    /**
     * Copies the detail record at this position into intent extras. An out-of-range position
     * yields an empty bundle. The item id is parsed from the string form of the Realm id, and the
     * exchange flag is true unless it is "0" or "false".
     */
    private Bundle buildInstrumentBundle(int position) {
        Bundle extras = new Bundle();

        if (detailItems.size() > position) {
            QuoteItem curQuote = detailItems.get(position);

            extras.putLong("item_id", Long.parseLong(curQuote.instrumentId));
            extras.putInt("screen_id", curQuote.screenId);

            extras.putString("CHANGE_COLOR", curQuote.changeColor);
            extras.putString("CHANGE_PERCENT", curQuote.changePercent);
            extras.putString("CHANGE_VALUE", curQuote.change);
            extras.putString("EXTENDED_CHANGE", curQuote.extendedChange);
            extras.putString("EXTENDED_CHANGE_COLOR", curQuote.extendedChangeColor);
            extras.putString("EXTENDED_CHANGE_PERCENT", curQuote.extendedChangePercent);
            extras.putString("EXTENDED_HOURS_SHOW_DATA", curQuote.extendedHoursShowData);
            extras.putString("EXTENDED_LOCALIZED_LASTS_TEP_ARROW", curQuote.extendedLastStepArrow);
            extras.putString("EXTENDED_PRICE", curQuote.extendedPrice);
            extras.putString("EXTENDED_SHOW_TIME_STAMP", curQuote.extendedShownUnixtime);
            extras.putString("INSTRUMENT_CHART_DEFAULT_TIMEFRAME", curQuote.chartDefaultTimeframe);
            extras.putString("LAST_VALUE", curQuote.lastValue);
            extras.putString("LOCALISED_LAST_STEP_DIRECTION", curQuote.localizedLastStepArrow);
            extras.putString("INTENT_CURRENCY_IN", curQuote.currencyIn);
            extras.putBoolean("INTENT_EXCHANGE_IS_OPEN", !curQuote.exchangeOpen.equals("0") && !curQuote.exchangeOpen.equals("false"));
            extras.putString("INTENT_LAST_TIME_STAMP", AppUtils.formatDate(Long.valueOf(curQuote.lastTimestamp)));
            extras.putString("INTENT_QUOTE_SUB_TEXT", curQuote.subText);
            extras.putBoolean("INTENT_SIBLINGS_AVAILABLE", curQuote.hasSiblings);
            extras.putString("LOCALISED_LAST_STEP_DIRECTION", curQuote.localizedStepDirection);
            extras.putString("instrument_name", curQuote.instrumentName);
            extras.putString("INTENT_SIBLINGS_FLAG", curQuote.siblingsFlag);
            extras.putString("INTENT_SUBTEXT", curQuote.searchSubtext);
            extras.putBoolean("INTENT_IS_BOND", curQuote.isBond);
            extras.putString("INTENT_FINANCIAL_CURRENCY", curQuote.financialCurrency);
        }

        return extras;
    }

    /**
     * Picks one of four row layouts from the theme and text-direction flags held in
     * RemoteFetchService.
     */
    private int getItemLayout() {
        if (RemoteFetchService.isDarkTheme) {
            if (RemoteFetchService.isRtl) {
                return R.layout.widget_quote_list_item_dark_rtl;
            } else {
                return R.layout.widget_quote_list_item_dark;
            }
        } else {
            if (RemoteFetchService.isRtl) {
                return R.layout.widget_quote_list_item_light_rtl;
            } else {
                return R.layout.widget_quote_list_item_light;
            }
        }

    }

    /**
     * One class holds two kinds of record: the first constructor fills only the display-row fields
     * and the second only the detail fields, so the other set stays null or false. As a non-static
     * inner class, each instance refers to its enclosing factory.
     */
    public class QuoteItem implements Serializable {

        String instrumentName;
        String instrumentType;
        String timestampText;
        String lastText;
        String clockOpen;
        String changeText;
        String cfdFlag;
        String changeColor;
        String subText;

        /**
         * Of these parameters, yieldToMaturty, bondCoupon, bondNextDividend, bondRating and
         * subText are not stored. subText is filled from searchSubText instead.
         */
        public QuoteItem(String instrumentName, String instrumentType, String timestampText, String lastText, String changeText, String clockOpen, String subText, String yieldToMaturty, String bondCoupon, String bondNextDividend, String bondRating, String cfdFlag, String changeColor, String searchSubText) {
            this.instrumentName = instrumentName;
            this.instrumentType = instrumentType;
            this.timestampText = timestampText;
            this.lastText = lastText;
            this.changeText = changeText;
            this.clockOpen = clockOpen;
            this.cfdFlag = cfdFlag;
            this.changeColor = changeColor;
            this.subText = searchSubText;
        }

        String instrumentId;
        int screenId;
        String changePercent;
        String change;
        String extendedChange;
        String extendedChangePercent;
        String extendedHoursShowData;
        String extendedLastStepArrow;
        String extendedPrice;
        String chartDefaultTimeframe;
        String lastValue;
        String localizedLastStepArrow;
        String currencyIn;
        String exchangeOpen;
        String lastTimestamp;
        boolean hasSiblings;
        String localizedStepDirection;
        String extendedChangeColor;
        String siblingsFlag;
        String searchSubtext;
        boolean isBond;
        String extendedShownUnixtime;
        String financialCurrency;

        /**
         * extendedShownTimeStamp is accepted but not stored.
         */
        public QuoteItem(String instrumentId, int screenId, String changePercent, String change, String extendedChange, String extendedChangePercent,
                         String extendedHoursShowData, String extendedLastStepArrow, String extendedPrice, String extendedShownTimeStamp,
                         String chartDefaultTimeframe, String lastValue, String localizedLastStepArrow,
                         String currencyIn, String exchangeOpen, String lastTimestamp, String subText, String changeColor, boolean hasSiblings,
                         String localizedStepDirection, String instrumentName, String extendedChangeColor, String siblingsFlag, String searchSubtext,
                         boolean isBond, String financialCurrency, String extendedShownUnixtime) {

            this.instrumentId = instrumentId;
            this.screenId = screenId;
            this.changePercent = changePercent;
            this.change = change;
            this.extendedChange = extendedChange;
            this.extendedChangePercent = extendedChangePercent;
            this.extendedHoursShowData = extendedHoursShowData;
            this.extendedLastStepArrow = extendedLastStepArrow;
            this.extendedPrice = extendedPrice;
            this.chartDefaultTimeframe = chartDefaultTimeframe;
            this.lastValue = lastValue;
            this.localizedLastStepArrow = localizedLastStepArrow;
            this.currencyIn = currencyIn;
            this.exchangeOpen = exchangeOpen;
            this.lastTimestamp = lastTimestamp;
            this.subText = subText;
            this.changeColor = changeColor;
            this.hasSiblings = hasSiblings;
            this.localizedStepDirection = localizedStepDirection;
            this.instrumentName = instrumentName;
            this.extendedChangeColor = extendedChangeColor;
            this.siblingsFlag = siblingsFlag;
            this.searchSubtext = searchSubtext;
            this.isBond = isBond;
            this.financialCurrency = financialCurrency;
            this.extendedShownUnixtime = extendedShownUnixtime;
        }
    }
}
