/*
 * Converts server responses and rows from the local instrument tables of the content provider into
 * Realm objects, and writes them into the default Realm. Each public method opens its own Realm
 * instance in a try-with-resources block. Many methods replace a whole table inside one
 * transaction by deleting it and then calling copyToRealmOrUpdate. The portfolio and quote methods
 * instead merge into rows they look up by primary key. Quote components are filled in layers by
 * makeComponent: live fields from Pairs_data first, then attributes from a cursor, then from
 * Pairs_attr, so each later source overwrites the one before. The helpers that call createObject
 * must run inside a transaction the caller has already opened: initHoldingPosition,
 * initPortfolioSums, initSingleTradeNow and makeComponent.
 */
package com.quaterex.investing_base.model.realm;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quaterex.common.TypeFormatter;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ImpressionTracker;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.events.SiblingsUpdatedEvent;
import com.quaterex.investing_base.model.PortfolioTypesEnum;
import com.quaterex.investing_base.model.SavedItemsFilterEnum;
import com.quaterex.investing_base.model.entities.BottomMenuItem;
import com.quaterex.investing_base.model.entities.HoldingsSums;
import com.quaterex.investing_base.model.entities.News;
import com.quaterex.investing_base.model.entities.Pairs_attr;
import com.quaterex.investing_base.model.entities.Pairs_data;
import com.quaterex.investing_base.model.entities.PortfolioQuotes;
import com.quaterex.investing_base.model.entities.Portfolios;
import com.quaterex.investing_base.model.entities.Positions;
import com.quaterex.investing_base.model.entities.SavedArticle;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.realm.realm_objects.CryptoItem;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing_base.model.realm.realm_objects.RealmSavedArticle;
import com.quaterex.investing_base.model.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing_base.model.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm;
import com.quaterex.investing_base.model.realm.realm_objects.data_objects.Currencies;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment;
import com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes;
import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investing_base.model.realm.realm_objects.portfolio.RealmQuoteItem;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;
import com.quaterex.investing_base.model.responses.AllCurrenciesResponse;
import com.quaterex.investing_base.model.responses.CryptoResponses;
import com.quaterex.investing_base.model.responses.FlagResponse;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing_base.model.responses.SentimentsResponse;
import com.quaterex.investing_base.model.responses.TrackingValues;
import com.quaterex.investing_base.model.responses.UserVotesResponse;
import com.quaterex.investing_base.model.responses.a_stock_screener.KeyValue;
import com.quaterex.investing_base.model.responses.a_stock_screener.SecondaryFilters;
import com.quaterex.investing_base.model.responses.a_stock_screener.StockScreenerData;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RealmInitManager {

    private static final  String TAG  = "RealmInitManager";
    /**
     * Name of the primary-key field used when looking up RealmPortfolioItem and Currencies rows by
     * id.
     */
    public static final String ID     = "id";

    /**
     * Writes a pair's decimal precision, header subtext and dropdown flag back to the instrument
     * row of the content provider, and reloads its sibling rows when the pair has a non-empty
     * dropdown list. Empty precision and subtext strings are skipped, so they never blank out
     * stored columns. The dropdown flag is written on every call.
     */
    public static void addMissingFieldsToPairAttr(Context context, Pairs_data pairs_data) {

        ArrayList<ContentProviderOperation> ops      = new ArrayList<>();
        ArrayList<ContentProviderOperation> sibling_ops      = new ArrayList<>();
        // Every later step reads info_header without a null check, so migrateData runs first
        // whenever it is missing.
        if (pairs_data.info_header == null) {
            pairs_data.migrateData();
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(pairs_data.info_header.decimal_precision)) {
            values.put("decimal_precision", pairs_data.info_header.decimal_precision);
        }
        if (!TextUtils.isEmpty(pairs_data.pair_innerpage_header_subtext)) {
            values.put("pair_innerpage_header_subtext", pairs_data.pair_innerpage_header_subtext);
        }
        // The boolean is stored as 1 or 0, which is the form initAttributesFromSQL reads back with
        // getInt(...) == 1.
        values.put("pair_innerpage_header_subtext_is_dropdown", pairs_data.info_header.pair_innerpage_header_subtext_is_dropdown ? 1 : 0);

        // Only the row whose _id equals the pair id is updated. If no such row exists, the update
        // affects zero rows and nothing fails.
        ops.add(ContentProviderOperation.newUpdate(InvestingContract.InstrumentDict.CONTENT_URI)
                .withValues(values)
                .withSelection("_id = ? ", new String[]{pairs_data.info_header.pair_ID + ""})
                .build());

        List<String> siblings_list = pairs_data.siblings_dropdown_menu;
        if(siblings_list!=null && siblings_list.size() > 0 ) {
            // Old sibling rows for this pair are deleted before the reload, so the new batch does
            // not mix with stale siblings. When the dropdown list is null or empty, only the
            // instrument update in ops is applied, in the else branch below.
            context.getContentResolver().delete(InvestingContract.SiblingsDict.CONTENT_URI, "_id = ? ", new String[]{pairs_data.info_header.pair_ID + ""});
            // loadSiblings is given the dropdown list and calls back when done. Only then does
            // setSiblings fill sibling_ops, so both batches are applied inside the callback: the
            // instrument update first, then the sibling inserts.
            ImpressionTracker.loadSiblings(context, (loaded) -> {
                pairs_data.setSiblings(sibling_ops);
                try {
                    ContentProviderResult[] res = context.getContentResolver().applyBatch("com.quaterex.investingCN.provider", ops);
                    res = context.getContentResolver().applyBatch("com.quaterex.investingCN.provider", sibling_ops);
                    // At this point res holds only the result of the sibling batch. The event is
                    // posted when that batch produced at least one result, so an empty sibling_ops
                    // posts nothing.
                    if (res.length > 0) {
                        EventBus.getDefault().post(new SiblingsUpdatedEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }, pairs_data.siblings_dropdown_menu);
        } else {
            // With no siblings, only the instrument update is applied. An exception is printed and
            // swallowed, so the caller is not told about a failed batch.
            try {
                context.getContentResolver().applyBatch("com.quaterex.investingCN.provider", ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates or updates one portfolio row keyed by portfolio_id, inside a single transaction. The
     * order is set to Integer.MAX_VALUE, which is above every order initPortfolios assigns; its
     * highest is MAX_VALUE - 1. A non-null idsList replaces the stored quote ids.
     */
    public static void addPortfolio(Portfolios addedPortfolio, RealmList<Long> idsList) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm12 -> {
                // executeTransaction passes in the same Realm instance, so the lookup through the
                // outer realm runs inside this transaction.
                RealmPortfolioItem portfolioItem = realm.where(RealmPortfolioItem.class).equalTo(ID, addedPortfolio.portfolio_id).findFirst();
                if (portfolioItem == null) {
                    portfolioItem = realm.createObject(RealmPortfolioItem.class, (addedPortfolio.portfolio_id));
                }

                portfolioItem.setOrder(Integer.MAX_VALUE);
                portfolioItem.setSymbols(addedPortfolio.num_of_instruments);
                // A null idsList leaves the stored quote ids untouched; it does not clear them.
                if (idsList != null) {
                    portfolioItem.setQuotesIds(idsList);
                }
                portfolioItem.setName(addedPortfolio.portfolio_name);
                // Only "position", compared case-insensitively, maps to HOLDINGS. Every other type
                // string becomes WATCHLIST.
                String portfolioType = addedPortfolio.portfolioType.equalsIgnoreCase("position") ? PortfolioTypesEnum.HOLDINGS.name() : PortfolioTypesEnum.WATCHLIST.name();
                portfolioItem.setType(portfolioType);
                portfolioItem.setLastUpdated(System.currentTimeMillis());

                // Only the first HoldingsSums entry is used; see initPortfolioSums. With no sums,
                // any previously stored sums link is kept.
                if (addedPortfolio.portfolioSums != null) {
                    portfolioItem.setSums(initPortfolioSums(addedPortfolio.portfolioSums, realm12));
                }

                // portfolioItem is already managed, so this call writes the same object back and
                // does not create a second row.
                realm12.copyToRealmOrUpdate(portfolioItem);
            });
        }
    }

    /**
     * Copies every descriptive attribute from a server Pairs_attr onto the quote component,
     * overwriting whatever makeComponent or initAttributesFromSQL set before. The two lists are
     * converted to RealmLists through arrays, so instrument_screens and chart_timeframes must be
     * non-null. isIndexInstrument is the only guarded field: when it is missing, the earlier flag
     * stays.
     */
    public static void initAttributesFromPairAttribute(QuoteComponent quoteComponent, Pairs_attr pairs_attr) {
        quoteComponent.setChart_link(pairs_attr.chart_link);
        quoteComponent.setPair_name(pairs_attr.pair_name);
        quoteComponent.setPair_type(pairs_attr.pair_type);
        quoteComponent.setPair_symbol(pairs_attr.pair_symbol);
        quoteComponent.setPair_session_type(pairs_attr.pair_session_type);
        quoteComponent.setUnderlying_pair_name_text(pairs_attr.underlying_pair_name_text);
        quoteComponent.setInternal_pair_type_code(pairs_attr.internal_pair_type_code);
        quoteComponent.setExchange_name(pairs_attr.exchange_name);
        quoteComponent.setExchange_flag(pairs_attr.exchange_flag);
        quoteComponent.setPair_table_row_main_text(pairs_attr.pair_table_row_main_text);
        quoteComponent.setPair_table_row_main_subtext(pairs_attr.pair_table_row_main_subtext);
        // The inner-page header text is taken from search_main_text, the same source as the search
        // text below. initAttributesFromSQL maps it the same way, so both attribute sources agree.
        quoteComponent.setPair_innerpage_header_text(pairs_attr.search_main_text);
        quoteComponent.setPair_innerpage_header_subtext(pairs_attr.pair_innerpage_header_subtext);
        quoteComponent.setPair_innerpage_quote_subtext(pairs_attr.pair_innerpage_quote_subtext);
        quoteComponent.setChart_default_timeframe(pairs_attr.chart_default_timeframe);
        quoteComponent.setDecimal_precision(pairs_attr.decimal_precision);
        quoteComponent.setSearch_main_text(pairs_attr.search_main_text);
        quoteComponent.setSearch_main_subtext(pairs_attr.search_main_subtext);
        quoteComponent.setSearch_main_longtext(pairs_attr.search_main_longtext);
        quoteComponent.setIs_cfd(pairs_attr.is_cfd);
        quoteComponent.setPair_ai_url(pairs_attr.pair_ai_url);
        quoteComponent.setPair_ai_uri(pairs_attr.pair_ai_uri);
        quoteComponent.setPair_ai_url_cid(pairs_attr.pair_ai_url_cid);
        quoteComponent.setPair_ai_overview(pairs_attr.pair_ai_overview);
        quoteComponent.setPair_ai_news(pairs_attr.pair_ai_news);
        quoteComponent.setPair_ai_analysis(pairs_attr.pair_ai_analysis);
        quoteComponent.setPair_ai_technical(pairs_attr.pair_ai_technical);
        quoteComponent.setPair_ai_comments(pairs_attr.pair_ai_comments);
        quoteComponent.setPair_ai_chart(pairs_attr.pair_ai_chart);
        quoteComponent.setPair_ai_earnings(pairs_attr.pair_ai_earning);
        quoteComponent.setCurrency_in(pairs_attr.currency_in);
        quoteComponent.setZmqIsOpen(pairs_attr.zmqIsOpen);
        quoteComponent.setExchange_ID(pairs_attr.exchange_ID);
        quoteComponent.setDfp_SectionInstrument(pairs_attr.dfp_SectionInstrument);
        quoteComponent.setExchange_flag_ci(pairs_attr.exchange_flag_ci);
        quoteComponent.setExcludeFromHoldings(pairs_attr.excludeFromHoldings);
        quoteComponent.setEarning_alert(pairs_attr.earning_alert);
        quoteComponent.setChart_tfs(pairs_attr.chart_tfs);
        quoteComponent.setPoint_value_cur(pairs_attr.point_value_cur);
        quoteComponent.setPoint_value_num(pairs_attr.point_value_num);
        // Unlike the SQL path, the screen ids here are copied as they come, without the
        // isValidInstrumentScreen filter.
        quoteComponent.setInstrument_screens(new RealmList<>(pairs_attr.instrument_screens.toArray(new Integer[pairs_attr.instrument_screens.size()])));
        quoteComponent.setCurrency_sym(pairs_attr.currency_sym);
        quoteComponent.setHasSiblings(pairs_attr.pair_innerpage_header_subtext_is_dropdown);
        quoteComponent.setRf_reporting_currency(pairs_attr.rf_reporting_currency);
        quoteComponent.setExp_t(pairs_attr.exp_t);
        quoteComponent.setDfpSection(pairs_attr.dfp_Section);
        quoteComponent.setChart_timeframes(new RealmList<>(pairs_attr.chart_timeframes.toArray(new String[pairs_attr.chart_timeframes.size()])));

        if (pairs_attr.isIndexInstrument != null) {
            quoteComponent.setIndexInstrument(pairs_attr.isIndexInstrument);
        }
    }

    /**
     * Fills the quote component from the first row of an instrument-table cursor. It returns true
     * only when every read in the outer block finished without an exception. A null or empty
     * cursor returns false and leaves the component untouched. The cursor is moved to its first
     * row but never closed here; callers close it.
     */
    public static boolean initAttributesFromSQL(QuoteComponent quoteComponent, Cursor attrCursor) {
        boolean success = false;
        if (attrCursor != null && attrCursor.getCount() > 0) {
            attrCursor.moveToFirst();
            try {
                // If a column name is missing, getColumnIndex returns -1 and the read throws. The
                // catch below then reports failure, and any fields set before that point stay set.
                quoteComponent.setChart_link(attrCursor.getString(attrCursor.getColumnIndex("chart_link")));
                quoteComponent.setPair_name(attrCursor.getString(attrCursor.getColumnIndex("pair_name")));
                quoteComponent.setPair_type(attrCursor.getString(attrCursor.getColumnIndex("pair_type")));
                quoteComponent.setPair_symbol(attrCursor.getString(attrCursor.getColumnIndex("pair_symbol")));
                quoteComponent.setPair_session_type(attrCursor.getString(attrCursor.getColumnIndex("pair_session_type")));
                quoteComponent.setUnderlying_pair_name_text(attrCursor.getString(attrCursor.getColumnIndex("underlying_pair_text")));
                quoteComponent.setInternal_pair_type_code(attrCursor.getString(attrCursor.getColumnIndex("internal_pair_type_code")));
                quoteComponent.setExchange_name(attrCursor.getString(attrCursor.getColumnIndex("exchange_name")));
                quoteComponent.setExchange_flag(attrCursor.getString(attrCursor.getColumnIndex("exchange_falg")));
                quoteComponent.setPair_table_row_main_text(attrCursor.getString(attrCursor.getColumnIndex("pair_table_row_main_text")));
                quoteComponent.setPair_table_row_main_subtext(attrCursor.getString(attrCursor.getColumnIndex("pair_table_row_main_subtext")));
                quoteComponent.setPair_innerpage_header_text(attrCursor.getString(attrCursor.getColumnIndex("search_main_text")));
                quoteComponent.setPair_innerpage_header_subtext(attrCursor.getString(attrCursor.getColumnIndex("pair_innerpage_header_subtext")));
                quoteComponent.setPair_innerpage_quote_subtext(attrCursor.getString(attrCursor.getColumnIndex("pair_innerpage_quote_subtext")));
                quoteComponent.setChart_default_timeframe(attrCursor.getString(attrCursor.getColumnIndex("chart_default_timeframe")));
                quoteComponent.setDecimal_precision(attrCursor.getString(attrCursor.getColumnIndex("decimal_precision")));
                quoteComponent.setSearch_main_text(attrCursor.getString(attrCursor.getColumnIndex("search_main_text")));
                quoteComponent.setSearch_main_subtext(attrCursor.getString(attrCursor.getColumnIndex("search_main_subtext")));
                quoteComponent.setSearch_main_longtext(attrCursor.getString(attrCursor.getColumnIndex("search_main_longtext")));
                // is_cfd is stored as an integer, and any nonzero value counts as true.
                quoteComponent.setIs_cfd(attrCursor.getInt(attrCursor.getColumnIndex("is_cfd")) != 0);
                quoteComponent.setPair_ai_url(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_url")));
                quoteComponent.setPair_ai_uri(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_uri")));
                quoteComponent.setPair_ai_url_cid(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_url_cid")));
                quoteComponent.setPair_ai_overview(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_overview")));
                quoteComponent.setPair_ai_news(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_news")));
                quoteComponent.setPair_ai_analysis(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_analysis")));
                quoteComponent.setPair_ai_technical(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_technical")));
                quoteComponent.setPair_ai_comments(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_comments")));
                quoteComponent.setPair_ai_chart(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_chart")));
                quoteComponent.setPair_ai_earnings(attrCursor.getString(attrCursor.getColumnIndex("pair_ai_earning")));
                quoteComponent.setCurrency_in(attrCursor.getString(attrCursor.getColumnIndex("currency_in")));
                quoteComponent.setZmqIsOpen(attrCursor.getString(attrCursor.getColumnIndex("is_open_exch_socket")));
                quoteComponent.setExchange_ID(attrCursor.getString(attrCursor.getColumnIndex("exchange_id")));
                quoteComponent.setDfp_SectionInstrument(attrCursor.getString(attrCursor.getColumnIndex("dfp_SectionInstrument")));
                quoteComponent.setExchange_flag_ci(attrCursor.getString(attrCursor.getColumnIndex("exchange_flag_ci")));
                quoteComponent.setExcludeFromHoldings(attrCursor.getString(attrCursor.getColumnIndex("exclude_from_holdings")));
                quoteComponent.setEarning_alert(attrCursor.getString(attrCursor.getColumnIndex("earning_alert")));
                quoteComponent.setChart_tfs(attrCursor.getString(attrCursor.getColumnIndex("chart_tfs")));
                quoteComponent.setRf_reporting_currency(attrCursor.getString(attrCursor.getColumnIndex("rf_reporting_currency")));
                quoteComponent.setPoint_value_cur(attrCursor.getString(attrCursor.getColumnIndex("point_value_sign")));
                quoteComponent.setPoint_value_num(attrCursor.getString(attrCursor.getColumnIndex("point_value_num")));
                quoteComponent.setCurrency_sym(attrCursor.getString(attrCursor.getColumnIndex("currency_sym")));
                quoteComponent.setExp_t(attrCursor.getString(attrCursor.getColumnIndex("exp_t")));
                quoteComponent.setDfpSection(attrCursor.getString(attrCursor.getColumnIndex("dfp_Section")));
                // The dropdown flag counts only when the value is exactly 1, which matches the 1/0
                // that addMissingFieldsToPairAttr writes.
                quoteComponent.setHasSiblings(attrCursor.getInt(attrCursor.getColumnIndex("pair_innerpage_header_subtext_is_dropdown")) == 1);
                // is_index is stored as text, and only the exact lowercase string "true" sets the
                // flag. A null value throws here, which makes the whole read return false.
                quoteComponent.setIndexInstrument(attrCursor.getString(attrCursor.getColumnIndex("is_index")).equals("true"));

                // chart_timeframes is stored as one comma-separated string. When it is null, the
                // component keeps its previous timeframes.
                String chartTimeframes = attrCursor.getString(attrCursor.getColumnIndex("chart_timeframes"));
                if (chartTimeframes != null) {
                    quoteComponent.setChart_timeframes(initInstrumentChartTimeFrames(chartTimeframes));
                }

                // Screen parsing has its own try, so a missing or malformed instrument_screens
                // value skips only the screens and does not turn success to false. For example,
                // "1,abc" fails on "abc" and leaves the screens unchanged, while "1,2" keeps
                // whichever of 1 and 2 AppUtils.isValidInstrumentScreen accepts.
                try {
                    String instrumentScreens[] = attrCursor.getString(attrCursor.getColumnIndex("instrument_screens")).split(",");
                    List<Integer> screens = new ArrayList<>();
                    for (int i = 0; i < instrumentScreens.length; i++) {
                        if (AppUtils.isValidInstrumentScreen(Integer.parseInt(instrumentScreens[i]))) {
                            screens.add(Integer.parseInt(instrumentScreens[i]));
                        }

                    }
                    quoteComponent.setInstrument_screens(new RealmList<>(screens.toArray(new Integer[screens.size()])));

                }catch (Exception e){
                    e.printStackTrace();
                }

                // success is set only after every read above has completed.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                // The failure is also sent to Crashlytics, and false is returned to the caller.
                Crashlytics.logException(e);
            }
        }
        return success;
    }

    /**
     * Replaces all stored bottom menu items with the given list, skipping null entries. Each kept
     * item stores only its mmt id and tab text.
     */
    public static void initBottomMenuItems(List<BottomMenuItem> bottomMenuItemsList) {

        try (Realm realm = Realm.getDefaultInstance()) {
            // The delete runs in its own transaction, separate from the insert below, so a reader
            // between the two commits sees no menu items.
            realm.executeTransaction(realm1 -> realm1.delete(BottomMenuItemRealm.class));
            RealmList<BottomMenuItemRealm> bottomMenuItemsRealmList = new RealmList<>();
            for (BottomMenuItem item :
                    bottomMenuItemsList) {
                if (item != null) {
                    BottomMenuItemRealm currentBottomMenu = new BottomMenuItemRealm();
                    currentBottomMenu.setMmt(item.mmt_ID);
                    currentBottomMenu.setTabName(item.display_text_menu);
                    bottomMenuItemsRealmList.add(currentBottomMenu);
                }
            }

            // The items are built unmanaged outside any transaction and copied in together in one
            // write.
            realm.executeTransaction(realm2 -> realm.copyToRealmOrUpdate(bottomMenuItemsRealmList));
        }
    }

    /**
     * Stores a page of crypto rows, either replacing all stored rows or appending after them. Each
     * row's order field is a running position. On clear it starts at 0; otherwise it continues one
     * past the highest stored order, so pages keep their arrival order.
     */
    public static void initCryptoData(List<CryptoResponses.CryptoItem> cryptoData, Map<String, String> flagsMap, boolean shouldClearList) {
        RealmList<CryptoItem> cryptoItems = new RealmList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            int pos = 0;

            if (shouldClearList) {
                realm.executeTransaction(realm1 -> realm1.delete(CryptoItem.class));
            } else {
                // Example: stored orders 0 to 49 give maxOrder 49, so the new page is numbered
                // from 50. An empty table yields null and starts at 0.
                Number maxOrder = realm.where(CryptoItem.class).max("order");
                pos = maxOrder == null ? 0 : maxOrder.intValue() + 1;
            }

            for (CryptoResponses.CryptoItem item :
                    cryptoData) {
                CryptoItem cryptoItem = new CryptoItem();

                cryptoItem.setId(item.id);
                cryptoItem.setName(item.name);
                cryptoItem.setPairId(item.pair_id);
                cryptoItem.setCountryId(item.country_id);
                // The flag URL is looked up in flagsMap by country id. A country missing from the
                // map leaves the flag URL null.
                cryptoItem.setFlagUrl(flagsMap.get(item.country_id));
                cryptoItem.setPriceUsd(item.inst_price_usd);
                cryptoItem.setChange1d(item.change_percent_1d);
                cryptoItem.setChange1dColor(item.change_percent_1d_color);
                cryptoItem.setChange7d(item.change_percent_7d);
                cryptoItem.setChange7dColor(item.change_percent_7d_color);
                cryptoItem.setSymbol(item.cross_rates_name);
                cryptoItem.setPriceBtc(item.inst_price_btc);
                cryptoItem.setMarketCap(item.inst_market_cap);
                cryptoItem.setVolume(item.volume_24h_usd);
                cryptoItem.setTotalVolume(item.total_volume);
                cryptoItem.setOrder(pos);

                cryptoItems.add(cryptoItem);
                pos++;
            }

            realm.executeTransaction(realm2 -> realm.copyToRealmOrUpdate(cryptoItems));
        }

    }

    /**
     * Rebuilds the currency-converter data for one language id. Any stored Currencies row for lang
     * is deleted, a fresh object is built from the response, and that object is copied in.
     * Currency groups whose data list is null are dropped.
     */
    public static void initCurrencyConverterData(List<AllCurrenciesResponse.CurrenciesList> data, int lang) {

        try (Realm realm = Realm.getDefaultInstance()) {

            Currencies currencies = realm.where(Currencies.class).equalTo(ID, lang).findFirst();

            if (currencies == null) {
                currencies = new Currencies();
                currencies.setId(lang);
            } else {
                // The old row is removed in a transaction of its own. Between this commit and the
                // one below, no Currencies row exists for this language.
                realm.beginTransaction();
                currencies.deleteFromRealm();
                realm.commitTransaction();
                currencies = new Currencies();
                currencies.setId(lang);
            }

            RealmList<CurrencyRealm> currenciesItem = new RealmList<>();
            for (AllCurrenciesResponse.CurrenciesList currencyItem :
                    data) {

                // A group without data is skipped entirely, so it gets no CurrencyRealm entry and
                // its order value is not stored.
                if (currencyItem.data != null) {
                    CurrencyRealm currencyRealm = new CurrencyRealm();
                    currencyRealm.realmSet$name(currencyItem.name);
                    currencyRealm.realmSet$order(currencyItem.order);
    
                    RealmList<CurrencyInfo> currencyInfo = new RealmList<>();
                    for (AllCurrenciesResponse.CurrenciesInfo currencyData :
                            currencyItem.data) {
                        CurrencyInfo dataRealm = makeCurrencyObject(currencyData);
                        currencyInfo.add(dataRealm);
                    }
                    currencyRealm.realmSet$data(currencyInfo);
                    currenciesItem.add(currencyRealm);
                }
            }

            currencies.realmSet$data(currenciesItem);
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(currencies);
            realm.commitTransaction();
        }
    }

    /**
     * Keeps at most one FedMonitorData. All existing rows are deleted and the given item is
     * written in the same transaction, so no reader sees the table empty between the two steps. A
     * null item leaves the stored data unchanged.
     */
    public static void initFedRateMonitorTool(FedMonitorData item) {
        if (item != null) {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(realm1 -> {
                    realm1.delete(FedMonitorData.class);
                    realm1.copyToRealmOrUpdate(item);
                });
            }
        }
    }

    /**
     * Upserts one flag URL per country, using the country id as the key. Rows for countries not in
     * the list are kept, since nothing is deleted here.
     */
    public static void initFlags(List<FlagResponse.FlagItem> flagItemsList) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(realm1 -> {
                RealmList<RealmFlagUrl> flags = new RealmList<>();
                for (FlagResponse.FlagItem flag : flagItemsList) {
                    RealmFlagUrl flagUrl = new RealmFlagUrl();
                    // country_ID is parsed as a long. A null or non-numeric id throws inside the
                    // transaction, which Realm then cancels, so none of the flags in this call are
                    // written.
                    flagUrl.setId(Long.parseLong(flag.country_ID));
                    flagUrl.setUrl(flag.flag_image_32x32);
                    flags.add(flagUrl);
                }

                realm.copyToRealmOrUpdate(flags);
            });
        }
    }

    /**
     * Builds one managed position row from a server Positions entry. It uses createObject, so it
     * must be called inside an open transaction, as initHoldingsPositions does. The object lives
     * in the thread's shared Realm and stays usable while the caller's instance is open.
     */
    private static RealmPositionItem initHoldingPosition(Positions response, long portfolioId) {
        RealmPositionItem holdingPositionItem;
        try (Realm realm = Realm.getDefaultInstance()) {
            holdingPositionItem = realm.createObject(RealmPositionItem.class);

            holdingPositionItem.setRowId(response.row_id);
            holdingPositionItem.setStockSymbol(response.StockSymbol);
            holdingPositionItem.setCurrency(response.isCurrency);
            holdingPositionItem.setName(response.Name);
            holdingPositionItem.setExchangeName(response.ExchangeName);
            holdingPositionItem.setType(response.type);
            // Amount and OpenTime are parsed as numbers. A null or non-numeric value throws and
            // cancels the caller's transaction.
            holdingPositionItem.setAmount(Double.parseDouble(response.Amount));
            // Each *Short field falls back to its full value when the server omitted it. For
            // example, a null AmountShort with Amount "12.5" stores "12.5" as the short form. The
            // same rule is applied to market value, daily P/L, open P/L, net P/L and cost.
            holdingPositionItem.setAmountShort(response.AmountShort == null ? response.Amount : response.AmountShort);
            holdingPositionItem.setPositionMarketValue(response.PositionMarketValue);
            holdingPositionItem.setPositionMarketValueShort(response.PositionMarketValueShort == null ? response.PositionMarketValue : response.PositionMarketValueShort);
            holdingPositionItem.setPositionCurrencySign(response.PositionCurrencySign);

            holdingPositionItem.setPositionId(response.row_id);
            holdingPositionItem.setPairId(response.pair_id);
            holdingPositionItem.setOpenTime(Long.parseLong(response.OpenTime));
            holdingPositionItem.setOpenPrice(response.OpenPrice);
            holdingPositionItem.setPositionDailyPL(response.PositionDailyPL);
            holdingPositionItem.setPositionDailyPLShort(response.PositionDailyPLShort == null ? response.PositionDailyPL : response.PositionDailyPLShort);
            holdingPositionItem.setPositionDailyPLPerc(response.PositionDailyPLPerc);
            holdingPositionItem.setPositionDailyPLColor(response.PositionDailyPLColor);
            holdingPositionItem.setOpenPL(response.OpenPL);
            holdingPositionItem.setOpenPLShort(response.OpenPLShort == null ? response.OpenPL : response.OpenPLShort);
            holdingPositionItem.setOpenPLColor(response.OpenPLColor);
            holdingPositionItem.setOpenPLPerc(response.OpenPLPerc);
            // A missing CloseDate is stored as -1, which is distinct from every parsed close date.
            holdingPositionItem.setCloseDate(response.CloseDate == null ? -1 : Long.parseLong(response.CloseDate));
            holdingPositionItem.setClosePrice(response.ClosePrice);
            holdingPositionItem.setNetPL(response.NetPL);
            holdingPositionItem.setNetPLShort(response.NetPLCnvShort == null ? response.NetPL : response.NetPLCnvShort);
            holdingPositionItem.setNetPLCurrencySign(response.NetPLCurrencySign);
            holdingPositionItem.setNetPLPerc(response.PLpercent);
            holdingPositionItem.setNetPLColor(response.NetPLColor);
            holdingPositionItem.setNetPLPercColor(response.PLpercentColor);
            // Leverage is set only when present; otherwise the field keeps its default value.
            if (response.leverage != null)
                holdingPositionItem.setLeverage(Integer.parseInt(response.leverage));
            holdingPositionItem.setPointValue(response.point_value);
            holdingPositionItem.setNumberOfPositions((int) response.NumberOfPositions);
            holdingPositionItem.setCost(response.Cost);
            holdingPositionItem.setCostShort(response.CostShort == null ? response.Cost : response.CostShort);
            holdingPositionItem.setPortfolioId(portfolioId + "");
            holdingPositionItem.setPointValueRaw(response.point_value_raw);
            holdingPositionItem.setAvgPrice(response.AvgPrice);
            holdingPositionItem.setCommission(response.commission);
        }
        return holdingPositionItem;
    }

    /**
     * Stores the totals and positions of one holdings portfolio from the first element of
     * response.data. subLevel decides where the positions go: into the portfolio's sub positions,
     * or into its main positions after every stored position row is cleared. Nothing is written
     * when portfolioId has no stored portfolio.
     */
    public static void initHoldingsPositions(GetPortfoliosResponse response, final long portfolioId, boolean subLevel) {


        try (Realm realm = Realm.getDefaultInstance()) {
            RealmList<RealmPositionItem> positions = new RealmList<>();

            // Only the first data entry is read. An empty data list throws before anything is
            // written.
            GetPortfoliosResponse.PortfolioScreenData screenData = response.data.get(0).screen_data;
            RealmPortfolioItem portfolio = realm.where(RealmPortfolioItem.class).equalTo(ID, portfolioId).findFirst();
            if (portfolio != null) {
                realm.executeTransaction(realm1 -> {
                    // For the main level, all stored positions are removed before the new ones are
                    // built, across every portfolio, not only this one.
                    if (!subLevel) {
                        realm1.delete(RealmPositionItem.class);
                    }
                    // A new sums object is created on every call and replaces the portfolio's sums
                    // link. It also carries the closed P/L fields, which initPortfolioSums does
                    // not set.
                    RealmPortfolioSums sums = realm1.createObject(RealmPortfolioSums.class);
                    sums.setCurrSign(screenData.CurrSign);
                    sums.setOpenPLColor(screenData.OpenPLColor);
                    sums.setDailyPLColor(screenData.DailyPLColor);
                    sums.setMarketValueShort(screenData.MarketValueShort);
                    sums.setOpenPLShort(screenData.OpenPLShort);
                    sums.setOpenPL(screenData.OpenPL);
                    sums.setDailyPLShort(screenData.DailyPLShort);
                    sums.setMarketValue(screenData.MarketValue);
                    sums.setDailyPLPerc(screenData.DailyPLPerc);
                    sums.setOpenPLPerc(screenData.OpenPLPerc);
                    sums.setDailyPL(screenData.DailyPL);
                    sums.setClosedPLSum(screenData.ClosedPLSum);
                    sums.setClosedPLSumColor(screenData.ClosedPLSumColor);

                    portfolio.setSums(sums);

                    if (subLevel) {
                        // Positions are built by initHoldingPosition inside this transaction, and
                        // each is tagged with the portfolio id as a string.
                        for (Positions holdingPositionResponse : screenData.positions) {
                            RealmPositionItem holdingPositionItem = initHoldingPosition(holdingPositionResponse, portfolioId);
                            positions.add(holdingPositionItem);
                        }
                        portfolio.setSubPositions(positions);
                    } else {
                        realm1.delete(RealmPositionItem.class);
                        for (Positions holdingPositionResponse : screenData.positions) {
                            RealmPositionItem holdingPositionItem = initHoldingPosition(holdingPositionResponse, portfolioId);
                            positions.add(holdingPositionItem);
                        }
                        portfolio.setMainPositions(positions);
                    }

                    realm1.copyToRealmOrUpdate(portfolio);
                });
            }
        }
    }

    /**
     * Splits a comma-separated timeframe string into a RealmList without trimming. For example,
     * "5,15,60" yields "5", "15" and "60", while "5, 15" keeps the leading space in " 15".
     */
    private static RealmList<String> initInstrumentChartTimeFrames(String timeframes) {
        RealmList<String> realmChartTimeFrames = new RealmList<>();
        String[] split = timeframes.split(",");
        realmChartTimeFrames.addAll(Arrays.asList(split));

        return realmChartTimeFrames;
    }

    /**
     * Stores the quotes of one portfolio from the first screen-data entry and returns the ids of
     * pairs that could not be stored. Each quote is built by makeComponent, taking attributes from
     * the server list or, when needed, from the local instrument table. All quotes, the
     * portfolio's id list and its trade-now block are written in one transaction.
     */
    public static ArrayList<String> initPortfolioQuotes(ScreenDataResponse response, final long portfolioId, BaseInvestingApplication application, boolean override) {

        ArrayList<String> failedQuoteList = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {

            ScreenDataResponse.Data data = response.data.get(0);

            RealmPortfolioItem portfolio = realm.where(RealmPortfolioItem.class).equalTo(ID, portfolioId).findFirst();
            RealmList<QuoteComponent> list = new RealmList<>();

            if (portfolio != null) {
                int pairsSize = data.screen_data.pairs_data.size();
                RealmList<Long> quotesIds = new RealmList<>();
                realm.executeTransaction(realm1 -> {

                    // Attributes come from the local instrument table when the server sent none,
                    // and override forces that path even when it did.
                    boolean forceUpdateQuote = data.screen_data.pairs_attr == null || data.screen_data.pairs_attr.size() <= 0;

                    forceUpdateQuote = forceUpdateQuote || override;

                    Cursor pairAttr = null;
                    for (int i = 0; i < pairsSize; i++) {
                        // Every pair id is added to quotesIds, including pairs that fail below, so
                        // the portfolio keeps its full id list in server order.
                        quotesIds.add(data.screen_data.pairs_data.get(i).pair_ID);
                        if (forceUpdateQuote) {
                            pairAttr = application.getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{data.screen_data.pairs_data.get(i).pair_ID + ""}, null);
                        }

                        // Exactly one attribute source is passed to makeComponent: either the
                        // server entry at the same index i, which must line up with pairs_data
                        // index for index, or the cursor. The other argument is null.
                        QuoteComponent quoteComponent = makeComponent(data.screen_data.pairs_data.get(i), forceUpdateQuote ? null : data.screen_data.pairs_attr.get(i), forceUpdateQuote ? pairAttr : null, realm, application);
                        // The cursor is closed right after use, so at most one query cursor is
                        // open at a time during the loop.
                        if (pairAttr != null) {
                            pairAttr.close();
                            pairAttr = null;
                        }
                        // A quote with no pair name is reported as failed and is left out of list.
                        // makeComponent has still created or updated its managed row with the live
                        // fields.
                        if (quoteComponent == null || TextUtils.isEmpty(quoteComponent.getPair_name())){
                            failedQuoteList.add(data.screen_data.pairs_data.get(i).pair_ID + "");
                        }else {
                            // The order is the index in the server list, so failures leave gaps.
                            // For example, if pair 1 of pairs 0 to 2 fails, the stored orders are
                            // 0 and 2.
                            quoteComponent.setOrder(i);

                            list.add(quoteComponent);
                        }
                    }

                    // Only the first trade-now entry is stored. When none is present, the
                    // portfolio keeps its previous trade-now link.
                    if (data.screen_data != null && data.screen_data.tradenow != null && data.screen_data.tradenow.get(0) != null) {
                        portfolio.setTradenow(initSingleTradeNow(data.screen_data.tradenow.get(0)));
                    }
                    portfolio.setQuotesIds(quotesIds);
                    realm1.copyToRealmOrUpdate(list);
                    realm1.copyToRealmOrUpdate(portfolio);

                });
            }
        }
        return failedQuoteList;
    }

    /**
     * Creates a managed sums object from the first HoldingsSums entry; later entries are ignored,
     * and an empty list throws. It uses createObject on realm, so a transaction must already be
     * open. The closed P/L fields are left unset.
     */
    private static RealmPortfolioSums initPortfolioSums(ArrayList<HoldingsSums> holdingSums, Realm realm) {
        RealmPortfolioSums realmPortfolioSums = realm.createObject(RealmPortfolioSums.class);

        realmPortfolioSums.setCurrSign(holdingSums.get(0).CurrSign);
        realmPortfolioSums.setOpenPLColor(holdingSums.get(0).OpenPLColor);
        realmPortfolioSums.setDailyPLColor(holdingSums.get(0).DailyPLColor);
        realmPortfolioSums.setMarketValueShort(holdingSums.get(0).MarketValueShort);
        realmPortfolioSums.setOpenPLShort(holdingSums.get(0).OpenPLShort);
        realmPortfolioSums.setOpenPL(holdingSums.get(0).OpenPL);
        realmPortfolioSums.setDailyPLShort(holdingSums.get(0).DailyPLShort);
        realmPortfolioSums.setMarketValue(holdingSums.get(0).MarketValue);
        realmPortfolioSums.setDailyPLPerc(holdingSums.get(0).DailyPLPerc);
        realmPortfolioSums.setOpenPLPerc(holdingSums.get(0).OpenPLPerc);
        realmPortfolioSums.setDailyPL(holdingSums.get(0).DailyPL);

        return realmPortfolioSums;
    }

    /**
     * Syncs the server portfolio list into Realm. It creates missing portfolio rows and refreshes
     * the name, type, symbol count, order and sums of existing ones. Stored portfolios that are
     * absent from the list are not removed. After the loop, the application is flagged that
     * portfolios were updated.
     */
    public static void initPortfolios(ArrayList<Portfolios> portfoliosList, boolean save, BaseInvestingApplication mBaseInvestingApplication) {
        Map<Long, List<Long>> pairData = new HashMap<>();
        // Kept in a one-element array so that the transaction lambda can clear it.
        final boolean[] isFirstPortfolio = {false};
        try (Realm realm = Realm.getDefaultInstance()) {
            // When no non-local portfolio is stored yet, this call counts as the first sync.
            // Otherwise the pair ids of each incoming portfolio are collected, so they can be
            // saved below when save is true.
            RealmResults<RealmPortfolioItem> llAllPortfolios = realm.where(RealmPortfolioItem.class).equalTo("isLocal", false).findAll();
            if (llAllPortfolios.size() < 1) {
                isFirstPortfolio[0] = true;
            } else {
                for (Portfolios item :
                        portfoliosList) {
                    List<Long> currentQuotes = new ArrayList<>();
                    for (PortfolioQuotes quote :
                            item.pairs_data) {
                        currentQuotes.add(quote.pair_ID);
                    }
                    pairData.put(item.portfolio_id, currentQuotes);
                }
            }
            // Sorting happens before orders are assigned, so the stored order follows
            // AppUtils.sortPortfolios.
            AppUtils.sortPortfolios(portfoliosList);

            realm.executeTransaction(realm1 -> {
                if (portfoliosList != null) {
                    // Orders run upward from MAX_VALUE minus the list size. For example, three
                    // portfolios get MAX-3, MAX-2 and MAX-1, all below the MAX_VALUE that
                    // addPortfolio uses.
                    int pos = Integer.MAX_VALUE - portfoliosList.size();
                    RealmList<RealmPortfolioItem> portfolios = new RealmList<>();
                    for (Portfolios item :
                            portfoliosList) {
                        RealmPortfolioItem realmPortfolioItem = realm.where(RealmPortfolioItem.class).equalTo(ID, item.portfolio_id).findFirst();

                        if (realmPortfolioItem == null) {
                            realmPortfolioItem = realm.createObject(RealmPortfolioItem.class, item.portfolio_id);

                            // On the first sync, the first newly created portfolio whose type is
                            // not "position" becomes the widget portfolio. Clearing the flag then
                            // stops any later one from being chosen. Holdings portfolios that come
                            // before it do not clear the flag.
                            if (isFirstPortfolio[0]) {
                                if (!item.portfolioType.equalsIgnoreCase("position")) {
                                    isFirstPortfolio[0] = false;
                                    realmPortfolioItem.setWidgetPortfolio(true);
                                }
                            }
                        }

                        realmPortfolioItem.setOrder(pos);
                        realmPortfolioItem.setSymbols(item.num_of_instruments);
                        // Quote ids are replaced only when save is set and ids were collected for
                        // this portfolio. On a first sync nothing is collected, so no ids are
                        // saved.
                        if (save && pairData.containsKey(item.portfolio_id)) {
                            RealmList<Long> quotes = new RealmList<>();
                            quotes.addAll(pairData.get(item.portfolio_id));
                            realmPortfolioItem.setQuotesIds(quotes);
                        }

                        realmPortfolioItem.setName(item.portfolio_name);
                        String portfolioType = item.portfolioType.equalsIgnoreCase("position") ? PortfolioTypesEnum.HOLDINGS.name() : PortfolioTypesEnum.WATCHLIST.name();
                        realmPortfolioItem.setType(portfolioType);
                        realmPortfolioItem.setLastUpdated(System.currentTimeMillis());
                        if (item.portfolioSums != null) {
                            realmPortfolioItem.setSums(initPortfolioSums(item.portfolioSums, realm));
                        }
                        portfolios.add(realmPortfolioItem);
                        pos++;
                    }
                    realm.copyToRealmOrUpdate(portfolios);
                    // The application flag is set inside the transaction body, before the commit
                    // has finished.
                    mBaseInvestingApplication.setPortfoliosUpdated(true);
                }
            });
        }
    }

    /**
     * Updates or creates the QuoteComponent for a pair from its live fields, then reads attributes
     * from the instrument table. It returns whether that attribute read succeeded. A null cursor
     * from the query skips the whole write and returns false. A component that does not exist yet
     * is built unmanaged and stored only through copyToRealmOrUpdate.
     */
    public static boolean initQuoteComponent(Pairs_data quote, Context context) {
        if (quote.info_header == null) {
            quote.migrateData();
        }
        // An array so that the transaction lambda can pass its result out.
        final boolean[] saveSuccess = {false};
        Cursor attrCursor = context.getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{quote.info_header.pair_ID + ""}, null);
        if (attrCursor != null) {
            attrCursor.moveToFirst();
            try (Realm realm = Realm.getDefaultInstance()) {

                realm.executeTransaction(realm1 -> {
                    QuoteComponent quoteComponent = realm.where(QuoteComponent.class).equalTo("componentId", quote.info_header.pair_ID).findFirst();
                    if (quoteComponent == null) {
                        quoteComponent = new QuoteComponent();
                        quoteComponent.setComponentId(quote.info_header.pair_ID);
                        // componentId and id both hold the pair id, so lookups by either field
                        // find the same row.
                        quoteComponent.setId(quote.info_header.pair_ID);
                    }
                    quoteComponent.setLast(quote.info_header.last);
                    quoteComponent.setChange(quote.info_header.change);
                    quoteComponent.setChange_precent(quote.info_header.change_precent);
                    quoteComponent.setExtended_price(quote.info_header.extended_price);
                    quoteComponent.setExtended_change(quote.info_header.extended_change);
                    quoteComponent.setExtended_change_percent(quote.info_header.extended_change_percent);
                    quoteComponent.setExtended_shown_datetime(quote.info_header.extended_shown_datetime);
                    quoteComponent.setExtended_shown_unixtime(quote.info_header.extended_shown_unixtime);
                    quoteComponent.setExtended_hours_show_data(quote.info_header.extended_hours_show_data);
                    quoteComponent.setPair_change_color(quote.info_header.pair_change_color);
                    quoteComponent.setExtended_change_color(quote.info_header.extended_change_color);
                    quoteComponent.setLocalized_last_step_arrow(quote.info_header.localized_last_step_arrow);
                    quoteComponent.setExtended_localized_last_step_arrow(quote.info_header.extended_localized_last_step_arrow);
                    quoteComponent.setExchange_is_open(quote.info_header.exchange_is_open);
                    quoteComponent.setLast_timestamp(quote.info_header.last_timestamp);
                    quoteComponent.setLast_close_value(quote.last_close_value);
                    quoteComponent.setOpen(quote.open);
                    quoteComponent.setBond_coupon(quote.bond_coupon);
                    quoteComponent.setDay_range(quote.day_range);
                    quoteComponent.setLow(quote.low);
                    quoteComponent.setHigh(quote.high);
                    quoteComponent.setA52_week_range(quote.a52_week_range);
                    quoteComponent.setA52_week_low(quote.a52_week_low);
                    quoteComponent.setA52_week_high(quote.a52_week_high);
                    quoteComponent.setBond_price_range(quote.bond_price_range);
                    quoteComponent.setBond_price(quote.bond_price);
                    quoteComponent.setTechnical_summary_color(quote.technical_summary_color);
                    quoteComponent.setTechnical_summary_text(quote.technical_summary_text);
                    quoteComponent.setEq_beta(quote.eq_beta);
                    quoteComponent.setEq_pe_ratio(quote.eq_pe_ratio);
                    quoteComponent.setEq_dividend(quote.eq_dividend);
                    quoteComponent.setEq_market_cap(quote.eq_market_cap);

                    // An empty cursor makes this return false, but the live fields set above are
                    // still written by the next line.
                    saveSuccess[0] = initAttributesFromSQL(quoteComponent, attrCursor);

                    realm.copyToRealmOrUpdate(quoteComponent);

                });
            }

            if (attrCursor != null)
                attrCursor.close();
        }
        return saveSuccess[0];
    }

    /**
     * Stores one quote through makeComponent in its own transaction; a null quote does nothing.
     * When both pairs_attr and pairAttr are given, the Pairs_attr values win because they are
     * applied last. The cursor is not closed here and remains the caller's to close.
     */
    public static void initQuotePairData(final Pairs_data quote, final Pairs_attr pairs_attr, final Cursor pairAttr, final BaseInvestingApplication application) {
        if (quote != null) {
            try (Realm realm = Realm.getDefaultInstance()) {

                realm.executeTransaction(realm1 -> {
                    QuoteComponent quoteComponent = makeComponent(quote, pairs_attr, pairAttr, realm, application);
                    if (quoteComponent != null)
                        realm.insertOrUpdate(quoteComponent);
                });
            }
        }
    }

    /**
     * Replaces all saved articles with the given news and analysis lists in one transaction,
     * tagging each entry with its filter code. Null or empty lists add nothing, so passing two
     * empty lists clears the table.
     */
    public static void initSavedArticles(List<SavedArticle> news, List<SavedArticle> analysis) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                realm.delete(RealmSavedArticle.class);
                RealmList<RealmSavedArticle> articles = new RealmList<>();
                if (news != null && !news.isEmpty()) {
                    for (SavedArticle item :
                            news) {
                        RealmSavedArticle article = new RealmSavedArticle();
                        article.setId(item.getId());
                        article.setTimeStamp(item.getTimeStamp());
                        article.setType(SavedItemsFilterEnum.NEWS.getCode());

                        articles.add(article);
                    }
                }

                if (analysis != null && !analysis.isEmpty()) {
                    for (SavedArticle item :
                            analysis) {
                        RealmSavedArticle article = new RealmSavedArticle();
                        article.setId(item.getId());
                        article.setTimeStamp(item.getTimeStamp());
                        article.setType(SavedItemsFilterEnum.ANALYSIS.getCode());

                        articles.add(article);
                    }
                }

                realm.copyToRealmOrUpdate(articles);
            });
        }
    }

    /**
     * Replaces all stored sentiments in one transaction. The instrument-type mappings are first
     * indexed by id in a SparseArray. Each sentiment then takes its translated type name and
     * analytics value from the mapping for its pair_type. A pair_type with no mapping makes get
     * return null and throws, which cancels the transaction and keeps the old rows.
     */
    public static void initSentiments(SentimentsResponse.ScreenData sentiments) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                realm.delete(Sentiment.class);
                RealmList<Sentiment> sentimentList = new RealmList<>();

                SparseArray<SentimentsResponse.Mapping> mapping = new SparseArray<>();
                for (SentimentsResponse.Mapping mappingItem :
                        sentiments.instrument_map) {
                    // The type is normalised by TypeFormatter before it is stored as the analytics
                    // value, and the change is made on the response object itself.
                    mappingItem.type = TypeFormatter.format(mappingItem.type);
                    mapping.put(mappingItem.id, mappingItem);
                }

                for (SentimentsResponse.Sentiment item :
                        sentiments.data) {
                    Sentiment sentiment = new Sentiment();
                    sentiment.setId(item.id);
                    sentiment.setPairId(item.pair_id);
                    sentiment.setStartDate(item.start_date);
                    sentiment.setEndDate(item.end_date);
                    sentiment.setOpenRate(item.open_rate);
                    sentiment.setCloseRate(item.close_rate);
                    sentiment.setChange(item.change);
                    sentiment.setChangeColor(item.change_color);
                    sentiment.setCallType(item.call_type);
                    sentiment.setStatus(item.status);
                    sentiment.setPairType(mapping.get(item.pair_type).translated);
                    sentiment.setAnalyticsValue(mapping.get(item.pair_type).type);
                    sentiment.setPairName(item.pair_name);
                    // bearish is parsed only when non-empty; a non-numeric value throws and
                    // cancels the whole transaction.
                    if (!TextUtils.isEmpty(item.bearish))
                        sentiment.setBearVotes(Integer.valueOf(item.bearish));

                    sentimentList.add(sentiment);
                }

                realm.copyToRealmOrUpdate(sentimentList);
            });
        }

    }

    /**
     * Builds a managed trade-now object with createObject, so it must be called inside a
     * transaction, as initPortfolioQuotes does. Button texts and colours are copied only when
     * their button block exists, and the risk text only when it is non-empty.
     */
    public static RealmTradeNow initSingleTradeNow(TradeNow tradeNow) {
        RealmTradeNow realmTradeNow;
        try (Realm realm = Realm.getDefaultInstance()) {
            realmTradeNow = realm.createObject(RealmTradeNow.class);
            realmTradeNow.setAND_URL(tradeNow.AND_URL);
            realmTradeNow.setAND_Broker(tradeNow.AND_Broker);
            realmTradeNow.setAND_PIXEL(tradeNow.AND_PIXEL);
            realmTradeNow.setAND_T_URL(tradeNow.AND_T_URL);
            // AND_isPairName becomes true only for "Yes", compared case-insensitively. Null or any
            // other value gives false.
            realmTradeNow.setPairName("Yes".equalsIgnoreCase(tradeNow.AND_isPairName));
            realmTradeNow.setANDtradenowID(tradeNow.ANDtradenowID);
            if (tradeNow.AND_btn != null) {
                realmTradeNow.setText(tradeNow.AND_btn.text);
                realmTradeNow.setBgcol(tradeNow.AND_btn.bgcol);
                realmTradeNow.setTxtcol(tradeNow.AND_btn.txtcol);
            }

            if (tradeNow.AND_btn2 != null) {
                realmTradeNow.setSecondButtonBackground(tradeNow.AND_btn2.bgcol);
                realmTradeNow.setSecondButtonTextColor(tradeNow.AND_btn2.txtcol);
                realmTradeNow.setSecondButtonText(tradeNow.AND_btn2.text);
            }

            if (!TextUtils.isEmpty(tradeNow.AND_RiskNew)) {
                realmTradeNow.setRiskText(tradeNow.AND_RiskNew);
            }
        }
        return realmTradeNow;
    }

    /**
     * Rebuilds the stock-screener definitions for one language in a single transaction. A new row
     * keyed by langId is filled with managed key/value lists for default columns, the primary
     * filters (countries, exchanges, sectors, industries and equity types), secondary filter
     * categories with their fields, and default sort columns.
     */
    public static void initStockScreenerDefines(StockScreenerData data, int langId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {

                StockScreenerDefines defines = realm.where(StockScreenerDefines.class).equalTo("lang", langId).findFirst();
                if (defines != null)
                    defines.deleteFromRealm();


                // The stored row is deleted first because createObject with a primary key that
                // already exists would throw.
                defines = realm.createObject(StockScreenerDefines.class, langId);

                RealmList<KeyValueRealm> defaultColumnsRealm = new RealmList<>();

                for (KeyValue item :
                        data.defaultColumns) {
                    KeyValueRealm item1 = realm.createObject(KeyValueRealm.class);
                    item1.setKey(item.key);
                    item1.setName(item.name);
                    defaultColumnsRealm.add(item1);
                }

                defines.setDefaultColumns(defaultColumnsRealm);

                PrimaryFiltersRealm primaryFilters = realm.createObject(PrimaryFiltersRealm.class);

                ScreenerCountriesRealm countries = realm.createObject(ScreenerCountriesRealm.class);

                countries.setDefaultCountryID(data.primaryFilters.countries.defaultCountryID);
                RealmList<String> countriesList1 = new RealmList<>();
                countriesList1.addAll(data.primaryFilters.countries.countryList);
                countries.setCountryList(countriesList1);

                primaryFilters.setCountries(countries);

                // countriesList is reused for exchanges, sectors, industries and equity types. A
                // new list is created before each of them, so every filter gets its own list.
                RealmList<KeyValueRealm> countriesList = new RealmList<>();
                for (KeyValue mapObject :
                        data.primaryFilters.exchanges) {
                    KeyValueRealm item1 = realm.createObject(KeyValueRealm.class);
                    item1.setKey(mapObject.key);
                    item1.setName(mapObject.name);
                    countriesList.add(item1);
                }
                primaryFilters.setExchanges(countriesList);

                countriesList = new RealmList<>();
                for (KeyValue mapObject :
                        data.primaryFilters.sectors) {
                    KeyValueRealm item1 = realm.createObject(KeyValueRealm.class);
                    item1.setKey(mapObject.key);
                    item1.setName(mapObject.name);
                    countriesList.add(item1);
                }
                primaryFilters.setSectors(countriesList);

                countriesList = new RealmList<>();
                for (KeyValue mapObject :
                        data.primaryFilters.industries) {
                    KeyValueRealm item1 = realm.createObject(KeyValueRealm.class);
                    item1.setKey(mapObject.key);
                    item1.setName(mapObject.name);
                    countriesList.add(item1);
                }
                primaryFilters.setIndustries(countriesList);

                countriesList = new RealmList<>();
                for (KeyValue mapObject :
                        data.primaryFilters.equityTypes) {
                    KeyValueRealm item1 = realm.createObject(KeyValueRealm.class);
                    item1.setKey(mapObject.key);
                    item1.setName(mapObject.name);
                    countriesList.add(item1);
                }
                primaryFilters.setEquityTypes(countriesList);
                defines.setPrimaryFilters(primaryFilters);

                RealmList<SecondaryFiltersRealm> filters = new RealmList<>();
                // Each secondary filter category gets its own managed list of field entries, built
                // from its nested fields.
                for (SecondaryFilters item :
                        data.secondaryFilters) {
                    SecondaryFiltersRealm item1 = realm.createObject(SecondaryFiltersRealm.class);
                    item1.setKey(item.key);
                    item1.setCategoryName(item.categoryName);
                    RealmList<KeyValueRealm> fields = new RealmList<>();

                    for (KeyValue mapObject :
                            item.fields) {
                        KeyValueRealm item2 = realm.createObject(KeyValueRealm.class);
                        item2.setKey(mapObject.key);
                        item2.setName(mapObject.name);
                        fields.add(item2);
                    }
                    item1.setFields(fields);
                    filters.add(item1);
                }

                defines.setSecondaryFilters(filters);

                defaultColumnsRealm = new RealmList<>();

                for (KeyValue item :
                        data.defaultSortColumns) {
                    KeyValueRealm item1 = realm.createObject(KeyValueRealm.class);
                    item1.setKey(item.key);
                    item1.setName(item.name);
                    defaultColumnsRealm.add(item1);
                }


                defines.setDefaultSortColumns(defaultColumnsRealm);

                realm.copyToRealmOrUpdate(defines);

            });
        }
    }

    /**
     * Replaces all stored votes with the server list in one transaction, keeping only the comment
     * id and the vote value of each.
     */
    public static void initUserVotes(UserVotesResponse.UserVotesScreenData userVotesScreenData) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                realm1.delete(UserVotes.class);
                RealmList<UserVotes> votes = new RealmList<>();
                for (UserVotesResponse.UserVotes item :
                        userVotesScreenData.votes) {
                    UserVotes vote = new UserVotes();
                    vote.setCommentId(item.comment_id);
                    vote.setVote(item.vote);
                    votes.add(vote);
                }
                realm.copyToRealmOrUpdate(votes);
            });
        }
    }

    /**
     * Upserts the given analysis objects without removing any others. Rows with a matching primary
     * key are overwritten.
     */
    public static void insertAnalysisArticles(ArrayList<RealmAnalysis> analysis) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                realm.copyToRealmOrUpdate(analysis);
            });
        }
    }

    /**
     * Keeps a recently viewed list of up to ten quotes, with positions 0 to 9 and the newest at
     * the highest position. A new quote is appended and evicts the lowest position when the list
     * is full. A quote already in the list moves to the top, and the rest are renumbered from 0
     * without gaps.
     */
    public static void insertInstrumentToRecently(String quoteId, boolean isSearch) {

        try (Realm realm = Realm.getDefaultInstance()) {

            // Sorted by position in ascending order, so index 0 holds the lowest position.
            RealmResults<RecentlyQuotes> results = realm.where(RecentlyQuotes.class).findAll().sort("position");

            // max is null when the list is empty, which gives the new quote position 0 below.
            Number max = results.max("position");

            RecentlyQuotes findQuote = realm.where(RecentlyQuotes.class).equalTo("quoteId", quoteId).findFirst();

            realm.executeTransaction(realmToSave -> {
                if (findQuote == null) {
                    RecentlyQuotes quote = new RecentlyQuotes();
                    quote.setQuoteId(quoteId);
                    if (max != null) {
                        // Example: a max of 4 gives the new quote position 5.
                        if (max.intValue() < 9) {
                            quote.setPosition(max.intValue() + 1);
                        } else {
                            // List is full: drop the oldest entry and shift the rest down
                            List<RecentlyQuotes> entries = new ArrayList<>(results);
                            entries.get(0).deleteFromRealm();

                            // The recent list holds at most ten entries, at positions 0 to 9. This
                            // branch runs only when max is 9 or more, so pos is always 9. For
                            // example, with max 9 the loop renumbers entries 1 to 9 of the
                            // snapshot taken before the delete as positions 0 to 8. The new quote
                            // then takes position 9, so the newest entry always sits at the
                            // highest position.
                            int pos = max.intValue() < 9 ? max.intValue() : 9;
                            for (int i = 0; i < pos; i++) {
                                entries.get(i + 1).setPosition(i);
                            }

                            quote.setPosition(max.intValue());
                        }
                    } else {
                        quote.setPosition(0);
                    }
                    quote.setFromSearch(isSearch);
                    realm.insertOrUpdate(quote);
                } else {
                    // Example: with A at 0, B at 1 and C at 2, reopening B gives A 0, C 1 and B 2.
                    // The moved quote takes max, which stays the highest because the others now
                    // fill positions 0 to max-1.
                    int pos = 0;
                    for (RecentlyQuotes item :
                            results) {
                        if (item.getQuoteId().equals(quoteId)) {
                            item.setPosition(max.intValue());

                            item.setFromSearch(isSearch);
                        } else {
                            item.setPosition(pos);
                            pos++;
                        }
                    }
                    realm.copyToRealmOrUpdate(results);
                }


            });
        }
    }

    /**
     * Upserts full news items and skips partial ones. When no full item remains, no Realm is
     * opened. Any tracking values are serialised once with Gson, and the same JSON is attached to
     * every stored item.
     */
    public static void insertNewsArticles(ArrayList<News> newNews, List<TrackingValues> trackingValues) {

        RealmList<RealmNews> news = new RealmList<>();
        String trackingJson = null;
        if (trackingValues != null && trackingValues.size() > 0) {
            trackingJson = new Gson().toJson(trackingValues);
        }
        for (News item :
                newNews) {
            RealmNews newsItem = new RealmNews();
            if (!item.isPartial()) {
                newsItem.setBODY(item.BODY);
                newsItem.setNews_provider_name(item.news_provider_name);
                newsItem.setProviderId(item.providerId);
                newsItem.setItemCategoryTags(item.itemCategoryTags);
                newsItem.setId(item.news_ID);
                newsItem.setLast_updated_uts(item.last_updated_uts);
                // An item is stored as "video" when it has a video file name, and as "text"
                // otherwise.
                if (TextUtils.isEmpty(item.vid_filename)) {
                    newsItem.setType("text");
                } else {
                    newsItem.setType("video");
                    newsItem.setVid_filename(item.vid_filename);
                }
                newsItem.setHEADLINE(item.HEADLINE);
                newsItem.setRelated_image(item.related_image);
                newsItem.setRelated_image_big(item.related_image_big);
                newsItem.setNews_link(item.news_link);
                newsItem.setThird_party_url(item.third_party_url);
                newsItem.setComments_cnt(item.comments_cnt);
                if (!TextUtils.isEmpty(trackingJson)) {
                    newsItem.setTrackingJson(trackingJson);
                }

                news.add(newsItem);
            }
        }

        if (news.size() > 0) {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(realm1 -> {
                    realm1.copyToRealmOrUpdate(news);
                });
            }
        }
    }

    /**
     * Finds or creates the managed QuoteComponent keyed by the pair id and overwrites its live
     * price, range, fund and sentiment fields from quote. It then layers attributes: the cursor
     * first, then Pairs_attr, so a Pairs_attr value wins over a cursor value for the same field.
     * It uses createObject on realm, so a transaction must already be open.
     */
    private static QuoteComponent makeComponent(Pairs_data quote, Pairs_attr pairs_attr, Cursor pairAttr, Realm realm, BaseInvestingApplication application) {
        if (quote.info_header == null) {
            quote.migrateData();
        }
        QuoteComponent quoteComponent = realm.where(QuoteComponent.class).equalTo("componentId", quote.info_header.pair_ID).findFirst();
        if (quoteComponent == null) {
            quoteComponent = realm.createObject(QuoteComponent.class, (quote.info_header.pair_ID));
        }
        quoteComponent.setLast(quote.info_header.last);
        quoteComponent.setChange(quote.info_header.change);
        quoteComponent.setChange_precent(quote.info_header.change_precent);
        quoteComponent.setExtended_price(quote.info_header.extended_price);
        quoteComponent.setExtended_change(quote.info_header.extended_change);
        quoteComponent.setExtended_change_percent(quote.info_header.extended_change_percent);
        quoteComponent.setExtended_shown_datetime(quote.info_header.extended_shown_datetime);
        quoteComponent.setExtended_shown_unixtime(quote.info_header.extended_shown_unixtime);
        quoteComponent.setExtended_hours_show_data(quote.info_header.extended_hours_show_data);
        quoteComponent.setPair_change_color(quote.info_header.pair_change_color);
        quoteComponent.setExtended_change_color(quote.info_header.extended_change_color);
        quoteComponent.setLocalized_last_step_arrow(quote.info_header.localized_last_step_arrow);
        quoteComponent.setExtended_localized_last_step_arrow(quote.info_header.extended_localized_last_step_arrow);
        quoteComponent.setExchange_is_open(quote.info_header.exchange_is_open);
        quoteComponent.setLast_timestamp(quote.info_header.last_timestamp);
        quoteComponent.setLast_close_value(quote.last_close_value);
        quoteComponent.setOpen(quote.open);
        quoteComponent.setBond_coupon(quote.bond_coupon);
        quoteComponent.setDay_range(quote.day_range);
        quoteComponent.setLow(quote.low);
        quoteComponent.setHigh(quote.high);
        quoteComponent.setA52_week_range(quote.a52_week_range);
        quoteComponent.setA52_week_low(quote.a52_week_low);
        quoteComponent.setA52_week_high(quote.a52_week_high);
        quoteComponent.setBond_price_range(quote.bond_price_range);
        quoteComponent.setBond_price(quote.bond_price);
        quoteComponent.setTechnical_summary_color(quote.technical_summary_color);
        quoteComponent.setTechnical_summary_text(quote.technical_summary_text);
        quoteComponent.setEq_beta(quote.eq_beta);
        quoteComponent.setEq_pe_ratio(quote.eq_pe_ratio);
        quoteComponent.setEq_dividend(quote.eq_dividend);
        quoteComponent.setEq_market_cap(quote.eq_market_cap);
        quoteComponent.setPoint_value(quote.point_value);
        quoteComponent.setZmqIsOpen(quote.zmqIsOpen);
        // When no sentiments came, the stored bullish and bearish values are kept.
        if (quote.sentiments != null) {
            quoteComponent.setBullish(quote.sentiments.bullish);
            quoteComponent.setBearish(quote.sentiments.bearish);

        }


        quoteComponent.setFund_morningstar_rating(quote.fund_morningstar_rating);
        quoteComponent.setFund_category(quote.fund_category);
        quoteComponent.setIssuer(quote.issuer);
        quoteComponent.setFund_expenses(quote.fund_expenses);
        quoteComponent.setFund_dividend12MYield(quote.fund_dividend12MYield);
        quoteComponent.setFund_turnover(quote.fund_turnover);
        quoteComponent.setFund_total_assets(quote.fund_total_assets);
        quoteComponent.setFund_min_investment(quote.fund_min_investment);

        // The component is stamped with the current language id as a string.
        quoteComponent.setLang_id(application.getLanguageId() + "");

        quoteComponent.setIndexInstrument(quote.isIndexInstrument);
        quoteComponent.setHasSiblings(quote.info_header.pair_innerpage_header_subtext_is_dropdown);

        quoteComponent.setDecimal_precision(quote.info_header.decimal_precision);

        // An empty header subtext leaves the stored one in place. The attribute sources below may
        // still replace it.
        if (!TextUtils.isEmpty(quote.pair_innerpage_header_subtext))
            quoteComponent.setPair_innerpage_header_subtext(quote.pair_innerpage_header_subtext);

        // The return value is ignored. A failed cursor read keeps whatever fields were set before
        // the exception.
        if (pairAttr != null) {
            initAttributesFromSQL(quoteComponent, pairAttr);
        }
        if (pairs_attr != null) {
            initAttributesFromPairAttribute(quoteComponent, pairs_attr);
        }
        return quoteComponent;
    }

    /**
     * Builds an unmanaged CurrencyInfo together with its list of basic rates. A null basicRates
     * gives an empty list, not null.
     */
    private static CurrencyInfo makeCurrencyObject(AllCurrenciesResponse.CurrenciesInfo currencyData) {
        CurrencyInfo dataRealm = new CurrencyInfo();

        dataRealm.realmSet$countryId(currencyData.countryId);
        dataRealm.realmSet$currency_short_name(currencyData.currency_short_name);
        dataRealm.realmSet$fullname(currencyData.fullname);
        dataRealm.realmSet$major(currencyData.major);
        dataRealm.realmSet$flag_image_32x32(currencyData.flag_image_32x32);
        dataRealm.realmSet$flag_image_32x32_flat(currencyData.flag_image_32x32_flat);
        dataRealm.realmSet$currency_ID(currencyData.currency_ID);

        RealmList<CurrencyData> infoItems = new RealmList<>();
        if (currencyData.basicRates != null) {
            for (AllCurrenciesResponse.CurrenciesData currencyDataItem :
                    currencyData.basicRates) {
                CurrencyData item = new CurrencyData();
                item.realmSet$basic(currencyDataItem.basic);
                item.realmSet$currency_ID(currencyDataItem.currency_ID);
                item.realmSet$digits(currencyDataItem.digits);
                item.realmSet$reverse(currencyDataItem.reverse);

                infoItems.add(item);
            }
        }
        dataRealm.realmSet$basicRates(infoItems);
        return dataRealm;
    }

    /**
     * For the local portfolio (isLocal true), rebuilds its quote id list as the stored ids
     * followed by the ids of its quote items that are not yet listed, keeping first-seen order.
     * For example, stored ids 1 and 2 with quote items 2 and 3 give 1, 2, 3. Nothing happens when
     * there is no local portfolio.
     */
    public static void restoreLocalPortfolioState() {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmPortfolioItem localPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
            if (localPortfolio != null) {
                RealmList<Long> quoteIds = new RealmList<>();
                if (localPortfolio.getQuotesIds() != null) {
                    quoteIds.addAll(localPortfolio.getQuotesIds());
                }
                if (localPortfolio.getQuotes() != null) {
                    for (RealmQuoteItem item :
                            localPortfolio.getQuotes()) {
                        if (!quoteIds.contains(item.getId())) {
                            quoteIds.add(item.getId());
                        }
                    }
                }
                realm.executeTransaction(realm1 -> localPortfolio.setQuotesIds(quoteIds));
            }
        }
    }

    /**
     * Applies the first vote in userVote.votes as a toggle. If a stored vote for that comment has
     * the same value, it is removed; if the value differs, it is replaced; if there is none, a new
     * vote is added. Casting the same vote twice therefore leaves no vote stored.
     */
    public static void updateUserVotes(UserVotesResponse.UserVotesScreenData userVote) {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<UserVotes> votes = realm.where(UserVotes.class).findAll();
            realm.executeTransaction(realm1 -> {
                boolean shouldCreate = true;
                if (votes != null) {
                    for (UserVotes item :
                            votes) {
                        // The loop stops at the first stored vote for this comment, so at most one
                        // stored row is changed.
                        if (item.getCommentId().equals(userVote.votes.get(0).comment_id)) {
                            shouldCreate = false;
                            if (item.getVote().equals(userVote.votes.get(0).vote)) {
                                item.deleteFromRealm();
                            } else {
                                item.setVote(userVote.votes.get(0).vote);
                                realm.copyToRealmOrUpdate(item);
                            }
                            break;
                        }
                    }
                    if (shouldCreate) {
                        UserVotes vote = new UserVotes();
                        vote.setCommentId(userVote.votes.get(0).comment_id);
                        vote.setVote(userVote.votes.get(0).vote);
                        realm.copyToRealmOrUpdate(vote);
                    }
                }
            });
        }
    }

    /**
     * Creates definitions for replaceLangId from those stored for langId. Every list is taken from
     * the stored row except exchanges, which come from data with the first stored exchange put in
     * front. Nothing happens when langId has no stored definitions.
     */
    public static void initStockScreenerDefines(StockScreenerData data, int langId, int replaceLangId) {

        try (Realm realm = Realm.getDefaultInstance()) {
            StockScreenerDefines defines = realm.where(StockScreenerDefines.class).equalTo("lang", langId).findFirst();
            // Kept in a one-element array so that the transaction lambda can assign the new
            // object.
            final StockScreenerDefines[] defined = new StockScreenerDefines[1];

            if (defines != null) {
                realm.executeTransaction(realm1 -> {
                    // Built unmanaged and written with copyToRealmOrUpdate, so any existing row
                    // keyed by replaceLangId is overwritten.
                    defined[0] = new StockScreenerDefines();
                    defined[0].setLang(replaceLangId);

                    defined[0].setDefaultColumns(defines.getDefaultColumns());

                    PrimaryFiltersRealm primaryFilters = realm.createObject(PrimaryFiltersRealm.class);
                    primaryFilters.setCountries(defines.getPrimaryFilters().getCountries());
                    RealmList<KeyValueRealm> exchangeList = new RealmList<>();
                    for (KeyValue mapObject :
                            data.primaryFilters.exchanges) {
                        KeyValueRealm item1 = realm.createObject(KeyValueRealm.class);
                        item1.setKey(mapObject.key);
                        item1.setName(mapObject.name);
                        exchangeList.add(item1);
                    }
                    // The first stored exchange is inserted at index 0, ahead of the server
                    // exchanges. For example, stored X followed by others, and server A and B,
                    // give X, A, B. An empty stored list makes first() throw, which cancels the
                    // transaction.
                    exchangeList.add(0, defines.getPrimaryFilters().getExchanges().first());
                    primaryFilters.setExchanges(exchangeList);
                    primaryFilters.setSectors(defines.getPrimaryFilters().getSectors());
                    primaryFilters.setIndustries(defines.getPrimaryFilters().getIndustries());
                    primaryFilters.setEquityTypes(defines.getPrimaryFilters().getEquityTypes());

                    defined[0].setPrimaryFilters(primaryFilters);
                    defined[0].setSecondaryFilters(defines.getSecondaryFilters());
                    defined[0].setDefaultSortColumns(defines.getDefaultSortColumns());

                    realm.copyToRealmOrUpdate(defined[0]);
                });
            }
        }
    }
}
